package app.detail.handlers;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Copies the target view's visibility to the anchor view on every layout pass.
 */
public final class VisibilitySyncListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View anchor;
    public final View target;

    public VisibilitySyncListener(View anchor, View target) {
        this.anchor = anchor;
        this.target = target;
    }

    /**
     * Runs on every layout pass of the tree. The copy gives the same result each time, so repeated
     * calls leave the views unchanged.
     */
    @Override
    public void onGlobalLayout() {
        anchor.setVisibility(target.getVisibility());
    }
}
