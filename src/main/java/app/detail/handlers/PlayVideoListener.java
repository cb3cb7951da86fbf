/*
 * Handles the positive button of the cast warning dialog. It passes the stored video and quality
 * to the player manager's loadVideo and leaves the seen-warning setting unchanged.
 */
package app.detail.handlers;

import android.content.DialogInterface;

import com.pelvevan.videobomb.feature.detail.DetailActivityViewModel;

import app.model.Video;

/**
 * Handles confirmation of warning message.
 */
public final class PlayVideoListener implements DialogInterface.OnClickListener {
    public final DetailActivityViewModel model;
    public final Video video;
    public final String quality;

    public PlayVideoListener(DetailActivityViewModel model, Video video, String quality) {
        this.model = model;
        this.video = video;
        this.quality = quality;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        model.getPlayerManager().loadVideo(video, quality);
    }
}
