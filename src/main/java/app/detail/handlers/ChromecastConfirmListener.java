/*
 * Records that the cast warning has been seen, then loads the video in the chosen quality through
 * the player manager. It is the neutral button of the warning dialog that PlayClickListener
 * builds.
 */
package app.detail.handlers;

import android.content.DialogInterface;

import app.download.AppSettings;
import app.model.Video;

import com.pelvevan.videobomb.feature.detail.DetailActivityViewModel;

/**
 * Handles the "don't show again" choice of the Chromecast warning message.
 */
public final class ChromecastConfirmListener implements DialogInterface.OnClickListener {
    public final DetailActivityViewModel model;
    public final Video video;
    public final String quality;

    public ChromecastConfirmListener(DetailActivityViewModel model, Video video, String quality) {
        this.model = model;
        this.video = video;
        this.quality = quality;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This is set before loading, so later High or HD plays on a cast session skip the dialog.
        AppSettings.INSTANCE.setHasSeenChromecastWarning(true);
        model.getPlayerManager().loadVideo(video, quality);
    }
}
