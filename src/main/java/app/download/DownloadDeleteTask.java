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

    public DownloadDeleteTask(Video video, String str, VideoFileStore videoFileStore) {
        this.video = video;
        this.quality = str;
        this.videoFileStore = videoFileStore;
    }

    @Override // dc.a_2
    public final void run() {
        Video video = this.video;
        String str = this.quality;
        VideoFileStore videoFileStore = this.videoFileStore;

        if (VideoDownloadService.Companion.isDownloading(video, str)) {
            DownloadStopEvents stopEvents = DownloadStopEvents.INSTANCE;
            StopReason stopReason = StopReason.STOP_REASON_CANCELLED;
            // DownloadOrchestrator listens here with StatusCancelConsumer, which cancels the
            // in-flight request.
            DownloadStopEvents.stopReasons.accept(stopReason);
        }
        AppDatabase appDatabase = videoFileStore.database;
        appDatabase.stateStore().delete(video.id, str);

        File file = videoFileStore.getFile(video, str);
        // A missing file is not an error, because delete then just returns false.
        file.delete();
        VideoUpdates videoUpdates = VideoUpdates.INSTANCE;
        VideoUpdates.notifyChanged(video.id);
    }
}
