/*
 * Action run when a download ends: it takes the service out of the foreground, clears the static
 * current-download fields and announces a change for the video that was running.
 */
package app.service;

import android.app.Service;
import android.os.Build;

import app.events.VideoUpdates;
import app.model.Video;

import com.pelvevan.videobomb.service.VideoDownloadService;

import io.reactivex.rxjava3.functions.Action;

public final class StopForegroundTask implements Action {
    public final VideoDownloadService service;

    @Override
    public final void run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the notification is detached and stays visible; older versions remove it
            // with stopForeground(true).
            service.stopForeground(Service.STOP_FOREGROUND_DETACH);
        } else {
            service.stopForeground(true);
        }
        VideoDownloadService.currentDownloadQuality = null;
        // Read before clearing so the finished video's change can still be announced.
        Video video = VideoDownloadService.currentDownload;
        if (video != null) {
            VideoUpdates.notifyChanged(video.id);
        }
        VideoDownloadService.currentDownload = null;
    }

    public StopForegroundTask(VideoDownloadService videoDownloadService) {
        service = videoDownloadService;
    }
}
