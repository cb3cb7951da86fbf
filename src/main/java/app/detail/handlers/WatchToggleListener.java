package app.detail.handlers;

import android.view.View;

import com.pelvevan.videobomb.R;
import com.pelvevan.videobomb.feature.detail.DetailActivity;
import com.pelvevan.videobomb.feature.detail.DetailActivityViewModel;

import app.model.Video;

/**
 * Handles clicks on the watched toggle.
 */
public final class WatchToggleListener implements View.OnClickListener {
    public final DetailActivity activity;

    public WatchToggleListener(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Asks for confirmation first. A completed video offers unwatch, any other offers watch.
     */
    @Override
    public void onClick(View view) {
        DetailActivityViewModel viewModel = activity.getViewModel();
        Video video = viewModel.selectedVideo;
        if (video != null) {
            boolean isCompleted = viewModel.getProgressManager().isCompleted(video.id);
            int titleResId = isCompleted ? R.string.unwatch_title : R.string.watch_title;
            int completeResId = isCompleted ? R.string.unwatch : R.string.watch;
            g9.b_2 builder = new g9.b_2(activity, 0);
            builder.k(titleResId);
            // Cancel has no listener, so dismissing leaves progress unchanged.
            builder.j(completeResId, new WatchConfirmListener(viewModel, video, isCompleted))
                    .i(android.R.string.cancel, null)
                    .g();
        }
    }
}
