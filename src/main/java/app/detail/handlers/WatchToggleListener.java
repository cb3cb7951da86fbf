/*
 * Opens a confirmation dialog for the selected video. It checks whether the progress manager
 * records the video as completed and offers the opposite action. WatchConfirmListener makes the
 * change when the positive button is pressed, and Cancel only closes the dialog.
 */
package app.detail.handlers;

import android.view.View;

import com.pelvevan.videobomb.R;
import com.pelvevan.videobomb.feature.detail.DetailActivity;
import com.pelvevan.videobomb.feature.detail.DetailActivityViewModel;

import app.model.Video;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Handles clicks on the watched toggle.
 */
public final class WatchToggleListener implements View.OnClickListener {
    public final DetailActivity activity;

    public WatchToggleListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DetailActivityViewModel viewModel = activity.getViewModel();
        Video video = viewModel.selectedVideo;
        // No dialog opens while no video is selected.
        if (video != null) {
            // Completion is looked up by video id: true picks the unwatch title and button, false
            // the watch ones.
            boolean isCompleted = viewModel.getProgressManager().isCompleted(video.id);
            int titleResId = isCompleted ? R.string.unwatch_title : R.string.watch_title;
            int completeResId = isCompleted ? R.string.unwatch : R.string.watch;
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, 0);
            builder.setTitle(titleResId);
            builder.setPositiveButton(completeResId, new WatchConfirmListener(viewModel, video, isCompleted))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }
}
