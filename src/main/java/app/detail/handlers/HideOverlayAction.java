/*
 * Runs as an Action that calls setChromeHidden(false) on the detail activity, so the activity's
 * chrome shows again.
 */
package app.detail.handlers;

import com.pelvevan.videobomb.feature.detail.DetailActivity;

import io.reactivex.rxjava3.functions.Action;

/**
 * Clears the activity's hidden chrome state.
 */
public final class HideOverlayAction implements Action {
    public final DetailActivity activity;

    public HideOverlayAction(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setChromeHidden(false);
    }
}
