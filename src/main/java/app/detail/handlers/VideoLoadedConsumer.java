/*
 * Forwards each received Video to the detail activity's updateDownloadStatus, so the download
 * status is updated for each loaded video.
 */
package app.detail.handlers;

import com.pelvevan.videobomb.feature.detail.DetailActivity;

import app.model.Video;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Consumes when the current video has been loaded.
 */
public final class VideoLoadedConsumer implements Consumer<Video> {
    public final DetailActivity activity;

    public VideoLoadedConsumer(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Video video) {
        activity.updateDownloadStatus(video);
    }
}
