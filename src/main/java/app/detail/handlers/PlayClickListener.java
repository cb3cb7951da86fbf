package app.detail.handlers;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertController;

import com.pelvevan.videobomb.R;
import com.pelvevan.videobomb.feature.detail.DetailActivity;
import com.pelvevan.videobomb.feature.detail.DetailActivityViewModel;
import com.pelvevan.videobomb.feature.video.VideoActivity;

import app.databinding.ActivityDetailBinding;
import app.download.AppSettings;
import app.model.Video;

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
        // Any failure reading the spinner, including an unknown quality name, is logged and
        // treated as no quality.
        try {
            ActivityDetailBinding binding = activity.binding;
            if (binding == null) {
                md.j_2.g("binding");
                throw null;
            }
            String string = binding.qualitySpinner.getSelectedItem().toString();
            switch (string) {
                case "Low":
                case "Mobile":
                case "High":
                case "HD":
                    quality = string;
                    break;
                default:
                    throw new IllegalArgumentException();
            }
        } catch (Exception e) {
            ye.a_2.d.c(e);
            quality = null;
        }

        Video video = viewModel.selectedVideo;
        if (video != null) {
            // Without a quality the user sees the streams-unavailable error and nothing plays.
            if (quality == null) {
                viewModel.errorMessages.d(R.string.error_video_streams_unavailable);
            } else {
                // Nearly finished videos restart: a fraction of 0.96 resets progress to 0, while
                // 0.95 resumes where it stopped.
                if (viewModel.getProgressManager().getProgressFraction(video) > 0.95) {
                    viewModel.getProgressManager().saveProgress(video, 0L);
                }

                if (viewModel.getPlayerManager().isConnected()) {
                    // The warning is shown only for High and HD, and only until the user picks
                    // don't show again.
                    if (!AppSettings.INSTANCE.getHasSeenChromecastWarning() && (md.j_2.a(quality, "High") || md.j_2.a(quality, "HD"))) {
                        g9.b_2 builder = new g9.b_2(activity, 0);
                        builder.k(R.string.chromecast_warning_title);
                        builder.h(R.string.chromecast_warning_message);
                        g9.b_2 playBuilder = builder.j(R.string.play, new PlayVideoListener(viewModel, video, quality));
                        ChromecastConfirmListener dontShowAgainListener = new ChromecastConfirmListener(viewModel, video, quality);
                        // The don't-show-again text and its listener are written straight into the
                        // builder's params.
                        AlertController.b_2 params = playBuilder.a;
                        params.k = params.a.getText(R.string.dont_show_again);
                        playBuilder.a.l = dontShowAgainListener;
                        playBuilder.i(android.R.string.cancel, null).g();
                    } else {
                        viewModel.getPlayerManager().play(video, quality);
                    }
                } else {
                    // With no connected player, plays locally with the video and quality passed as
                    // extras.
                    Intent intent = new Intent(activity, VideoActivity.class);
                    intent.putExtra("video", video);
                    intent.putExtra("quality", quality);
                    activity.startActivity(intent, null);
                }
            }
        }
    }
}
