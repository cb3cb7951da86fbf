/*
 * Removes one video's download at one quality. If the download service reports that pair as
 * downloading, it first publishes a cancelled stop reason. It then deletes the state row and the
 * file, and notifies listeners that the video changed.
 */
package app.download;

import app.events.DownloadStopEvents;
import app.events.VideoUpdates;
import app.model.Video;
import app.service.StopReason;
import com.pelvevan.videobomb.database.AppDatabase;
import com.pelvevan.videobomb.service.VideoDownloadService;

import io.reactivex.rxjava3.functions.Action;

import java.io.File;

public final class DownloadDeleteTask implements Action {
    public final Video video;
    public final String quality;
    public final VideoFileStore videoFileStore;

    public DownloadDeleteTask(Video video, String quality, VideoFileStore videoFileStore) {
        this.video = video;
        this.quality = quality;
        this.videoFileStore = videoFileStore;
    }

    @Override
    public final void run() {
        Video video = this.video;
        String quality = this.quality;
        VideoFileStore videoFileStore = this.videoFileStore;

        if (VideoDownloadService.Companion.isDownloading(video, quality)) {
            StopReason stopReason = StopReason.STOP_REASON_CANCELLED;
            // This goes on the process-wide relay that each DownloadOrchestrator run observes
            // through observeOn. The cancel is handled on another thread, so it may land after the
            // row and file below are removed.
            DownloadStopEvents.stopReasons.accept(stopReason);
        }
        AppDatabase appDatabase = videoFileStore.database;
        appDatabase.stateStore().delete(video.id, quality);

        File file = videoFileStore.getFile(video, quality);
        // The boolean result is ignored, so a file that is already absent does not count as an
        // error.
        file.delete();
        VideoUpdates.notifyChanged(video.id);
    }
}
