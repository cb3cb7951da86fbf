package app.detail.handlers;

import com.pelvevan.videobomb.feature.detail.DetailActivity;

import app.model.Video;

/**
 * Consumes when the current video has been loaded.
 */
public final class VideoLoadedConsumer implements dc.d_2<Video> {
    public final DetailActivity activity;

    public VideoLoadedConsumer(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Every loaded video refreshes the activity's download status.
     */
    @Override
    public void d(Video video) {
        activity.updateDownloadStatus(video);
    }
}
