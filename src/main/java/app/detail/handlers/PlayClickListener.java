/*
 * Starts playback from the detail screen. It reads the quality chosen in the spinner and resets
 * nearly finished progress. It then opens VideoActivity, or hands the video to the player manager
 * when a cast session is connected. High and HD on a cast session first go through a warning
 * dialog, whose buttons use PlayVideoListener and ChromecastConfirmListener, unless the warning
 * has already been seen.
 */
package app.detail.handlers;

import android.content.Intent;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.pelvevan.videobomb.R;
import app.databinding.ActivityDetailBinding;
import com.pelvevan.videobomb.feature.detail.DetailActivity;
import com.pelvevan.videobomb.feature.detail.DetailActivityViewModel;
import com.pelvevan.videobomb.feature.video.VideoActivity;

import app.download.AppSettings;
import app.model.Video;

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

/**
 * Plays the selected video in the chosen quality, locally or on a connected player.
 */
public final class PlayClickListener implements View.OnClickListener {
    public final DetailActivity activity;

    public PlayClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DetailActivityViewModel viewModel = activity.getViewModel();
        String quality;
        // Any failure while reading the spinner, including a null selection or an unknown name, is
        // logged and leaves quality null.
        try {
            ActivityDetailBinding binding = activity.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            String selected = binding.qualitySpinner.getSelectedItem().toString();
            switch (selected) {
                case "Low":
                case "Mobile":
                case "High":
                case "HD":
                    quality = selected;
                    break;
                default:
                    throw new IllegalArgumentException();
            }
        } catch (Exception e) {
            Timber.e(e);
            quality = null;
        }

        // Nothing happens when no video is selected, not even the error message.
        Video video = viewModel.selectedVideo;
        if (video != null) {
            // A null quality is reported through the view model's errorMessages subject as the
            // streams-unavailable message.
            if (quality == null) {
                viewModel.errorMessages.onNext(R.string.error_video_streams_unavailable);
            } else {
                // Progress above 0.95 is reset to 0, so a video stopped at 0.97 restarts from the
                // beginning, while exactly 0.95 keeps its position.
                if (viewModel.getProgressManager().getProgressFraction(video) > 0.95) {
                    viewModel.getProgressManager().saveProgress(video, 0L);
                }

                if (viewModel.getPlayerManager().isCastConnected()) {
                    // Low and Mobile never show the warning, and neither does any quality once the
                    // warning has been seen.
                    if (!AppSettings.INSTANCE.getHasSeenChromecastWarning() && (Intrinsics.areEqual(quality, "High") || Intrinsics.areEqual(quality, "HD"))) {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, 0);
                        builder.setTitle(R.string.chromecast_warning_title);
                        builder.setMessage(R.string.chromecast_warning_message);
                        MaterialAlertDialogBuilder playBuilder = builder.setPositiveButton(R.string.play, new PlayVideoListener(viewModel, video, quality));
                        ChromecastConfirmListener dontShowAgainListener = new ChromecastConfirmListener(viewModel, video, quality);
                        // The don't-show-again button plays as well and turns the warning off for good.
                        playBuilder.setNeutralButton(R.string.dont_show_again, dontShowAgainListener);
                        playBuilder.setNegativeButton(android.R.string.cancel, null).show();
                    } else {
                        viewModel.getPlayerManager().loadVideo(video, quality);
                    }
                } else {
                    // Without a cast session, the video and quality go to VideoActivity as intent
                    // extras named video and quality.
                    Intent intent = new Intent(activity, VideoActivity.class);
                    intent.putExtra("video", video);
                    intent.putExtra("quality", quality);
                    activity.startActivity(intent, null);
                }
            }
        }
    }
}
