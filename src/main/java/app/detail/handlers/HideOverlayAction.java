package app.detail.handlers;

import com.pelvevan.videobomb.feature.detail.DetailActivity;

/**
 * Clears the activity's hidden chrome state.
 */
public final class HideOverlayAction implements dc.a_2 {
    public final DetailActivity activity;

    public HideOverlayAction(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Passing false clears the hidden state, so the chrome shows again.
     */
    @Override
    public void run() {
        activity.setChromeHidden(false);
    }
}
