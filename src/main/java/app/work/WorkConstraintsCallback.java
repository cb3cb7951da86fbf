/*
 * Callback receiving lists of work ids whose constraints are met or not met.
 */
package app.work;

import java.util.List;

public interface WorkConstraintsCallback {
	void onAllConstraintsMet(List<String> workSpecIds);

	void onAllConstraintsNotMet(List<String> workSpecIds);
}
