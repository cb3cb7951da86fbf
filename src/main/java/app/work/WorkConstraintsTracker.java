package app.work;

import android.content.Context;

import androidx.work.Logger;
import androidx.work.impl.constraints.controllers.BatteryChargingController;
import androidx.work.impl.constraints.controllers.BatteryNotLowController;
import androidx.work.impl.constraints.controllers.ConstraintController;
import androidx.work.impl.constraints.controllers.NetworkConnectedController;
import androidx.work.impl.constraints.controllers.NetworkMeteredController;
import androidx.work.impl.constraints.controllers.NetworkNotRoamingController;
import androidx.work.impl.constraints.controllers.NetworkUnmeteredController;
import androidx.work.impl.constraints.controllers.StorageNotLowController;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * This class contains all the work constraint controllers.
 */
public class WorkConstraintsTracker implements ConstraintController.OnConstraintUpdatedCallback {
	public static final String TAG = Logger.tagWithPrefix("WorkConstraintsTracker");

	public final WorkConstraintsCallback mCallback;
	public final ConstraintController<?>[] mConstraintControllers;
	public final Object mLock;

	public WorkConstraintsTracker(
			Context context,
			TaskExecutor taskExecutor,
			WorkConstraintsCallback callback) {
		// Controllers get the application context rather than the one passed in, so they do not
		// keep the caller's context alive.
		Context appContext = context.getApplicationContext();
		mCallback = callback;
		// Controllers are checked in this order, so the debug log names the first one that
		// constrains the work.
		mConstraintControllers =
				new ConstraintController<?>[]{
						new BatteryChargingController(appContext, taskExecutor),
						new BatteryNotLowController(appContext, taskExecutor),
						new StorageNotLowController(appContext, taskExecutor),
						new NetworkConnectedController(appContext, taskExecutor),
						new NetworkUnmeteredController(appContext, taskExecutor),
						new NetworkNotRoamingController(appContext, taskExecutor),
						new NetworkMeteredController(appContext, taskExecutor),
				};
		mLock = new Object();
	}

	/**
	 * Returns {@code false} if any controller currently constrains the work with {@code workSpecId}.
	 *
	 * @param workSpecId the identifier for the work
	 * @return boolean indicating whether constraints are met or not
	 */
	public boolean areConstraintsMet(String workSpecId) {
		synchronized (mLock) {
			for (ConstraintController controller : mConstraintControllers) {
				// A controller with no current value never blocks work. Work is blocked only when
				// a controller both constrains and matches its ID; otherwise the result is true.
				if (controller.isWorkSpecConstrained(workSpecId)) {
					Logger.get().debug(
							TAG,
							String.format("Work %s constrained by %s", workSpecId,
									controller.getClass().getSimpleName()));
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * Replaces the {@link WorkSpec}s tracked by every controller via
	 * {@link ConstraintController#replace}.
	 *
	 * @param workSpecs an {@link Iterable} with the {@link WorkSpec}s to track.
	 */
	public void replace(Iterable<WorkSpec> workSpecs) {
		// Detaching first keeps controllers from reporting to this tracker while some still hold
		// the old work specs and others hold the new ones.
		synchronized (mLock) {
			// Temporarily remove the tracker from the list of listeners.
			for (ConstraintController controller : mConstraintControllers) {
				controller.setCallback(null);
			}

			// Replace the work specs for all the controllers at the same time.
			for (ConstraintController<?> controller : mConstraintControllers) {
				controller.replace(workSpecs);
			}

			// Now reset the tracker as a listener.
			for (ConstraintController controller : mConstraintControllers) {
				controller.setCallback(this);
			}
		}
	}

	/**
	 * Only controllers that matched some work are cleared and removed from their tracker's
	 * listeners. Callbacks stay as they are.
	 */
	public void reset() {
		synchronized (mLock) {
			for (ConstraintController controller : mConstraintControllers) {
				controller.reset();
			}
		}
	}

	/**
	 * Passes on the work, among {@code workSpecIds}, that no controller constrains any longer.
	 */
	@Override
	public void onConstraintMet(List<String> workSpecIds) {
		synchronized (mLock) {
			List<String> unconstrainedWorkSpecIds = new ArrayList<>();
			for (String workSpecId : workSpecIds) {
				if (areConstraintsMet(workSpecId)) {
					Logger.get().debug(TAG, String.format("Constraints met for %s", workSpecId));
					unconstrainedWorkSpecIds.add(workSpecId);
				}
			}
			mCallback.onAllConstraintsMet(unconstrainedWorkSpecIds);
		}
	}

	@Override
	public void onConstraintNotMet(List<String> workSpecIds) {
		synchronized (mLock) {
			mCallback.onAllConstraintsNotMet(workSpecIds);
		}
	}
}
