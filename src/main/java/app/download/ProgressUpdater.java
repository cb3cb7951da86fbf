/*
 * A Cast progress listener that saves the position of the video playing on the cast device through
 * the controller's progress manager. When the controller has no remote video, nothing is saved.
 */
package app.download;

import app.model.Video;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public final class ProgressUpdater implements RemoteMediaClient.ProgressListener {
    public final CastController castController;

    public ProgressUpdater(CastController castController) {
        this.castController = castController;
    }

    @Override
    public final void onProgressUpdated(long position, long duration) {
        CastController castController = this.castController;
        Video remoteVideo = castController.getRemoteVideo();
        if (remoteVideo != null) {
            // Cast reports these values in milliseconds. With a duration of 600000 and a position
            // of 592000, 8000 ms remain, so 600000 is saved. A position past the duration gives 0
            // after max, so the duration is also saved.
            long threshold = 10000;
            // Less than ten seconds left is stored as the full duration.
            castController.progressManager.saveProgress(remoteVideo, Math.max(0L, duration - position) < threshold ? duration : position);
        }
    }
}
