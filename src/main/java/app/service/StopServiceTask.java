/*
 * Rx Action that, when run, stops the given download service through stopSelf; it keeps no state
 * besides that service.
 */
package app.service;

import com.pelvevan.videobomb.service.VideoDownloadService;

import io.reactivex.rxjava3.functions.Action;

public final class StopServiceTask implements Action {
    public final VideoDownloadService service;

    @Override
    public final void run() {
        service.stopSelf();
    }

    public StopServiceTask(VideoDownloadService videoDownloadService) {
        service = videoDownloadService;
    }
}
