/*
 * On each Cast progress tick for a live stream, writes the stream and the position into the
 * controller's shared ResumeState. The duration is ignored and nothing is persisted here.
 */
package app.download;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.pelvevan.videobomb.model.LiveStream;

public final class StreamProgressUpdater implements RemoteMediaClient.ProgressListener {
    public final CastController castController;
    public final LiveStream liveStream;

    public StreamProgressUpdater(CastController castController, LiveStream liveStream) {
        this.castController = castController;
        this.liveStream = liveStream;
    }

    @Override
    public final void onProgressUpdated(long position, long duration) {
        CastController castController = this.castController;
        LiveStream liveStream = this.liveStream;
        ResumeState resumeState = castController.resumeState;
        resumeState.stream = liveStream;
        resumeState.position = position;
    }
}
