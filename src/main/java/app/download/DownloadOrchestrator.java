package app.download;

import app.events.DownloadProgressEvents;
import app.events.DownloadStopEvents;
import app.model.Video;

import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class DownloadOrchestrator {
    public final ld.a_2 shouldStop;
    public final VideoFileStore videoFileStore;
    public final Video video;
    public final String quality;

    public DownloadOrchestrator(ld.a_2 shouldStop, VideoFileStore videoFileStore, Video video, String str) {
        this.shouldStop = shouldStop;
        this.videoFileStore = videoFileStore;
        this.video = video;
        this.quality = str;
    }

    /**
     * Runs one download to the emitter. Stop events cancel it, progress is forwarded, failures are
     * retried and both subscriptions are ended afterwards.
     */
    public final void start(ac.l_2 emitter) {
        ld.a_2 shouldStop = this.shouldStop;
        VideoFileStore videoFileStore = this.videoFileStore;
        Video video = this.video;
        String str = this.quality;

        // Shared between StatusCancelConsumer, RangedDownloadTask, RetryOnFailure and
        // ErrorEmitter. Each start call gets its own pair, so downloads do not share state.
        md.v_2 currentCall = new md.v_2<>();
        md.v_2 stopReason = new md.v_2<>();

        DownloadStopEvents stopEvents = DownloadStopEvents.INSTANCE;
        ac.k_2 stopReasons = DownloadStopEvents.stopReasons;

        ac.o_2 workScheduler = wc.a_2.b;

        StatusCancelConsumer statusCancelConsumer = new StatusCancelConsumer(stopReason, currentCall);
        // Stop events are handled on the same scheduler that runs the download.
        bc.b_2 statusDisposable = sc.b_2.g(stopReasons.j(workScheduler).c(statusCancelConsumer), ErrorLogger.INSTANCE, null, null, 6);

        DownloadProgressEvents progressEvents = DownloadProgressEvents.INSTANCE;
        sb.c_2 progress = DownloadProgressEvents.progress;
        TimeUnit unit = TimeUnit.SECONDS;
        ac.o_2 sampleScheduler = wc.a_2.a;
        // Fails early with a named message instead of later inside the sampler.
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(sampleScheduler, "scheduler is null");

        // Forward download progress at most once per second.
        ProgressEventConsumer progressEventConsumer = new ProgressEventConsumer(emitter);
        bc.b_2 progressDisposable = sc.b_2.g(new lc.r_2<>(progress, 1L, unit, sampleScheduler, false).c(progressEventConsumer), ErrorLogHandler.INSTANCE, null, null, 6);

        RangedDownloadTask rangedDownloadTask = new RangedDownloadTask(shouldStop, stopReason, videoFileStore, video, str, currentCall);
        ac.a_2 download = new ic.c_2(rangedDownloadTask).g(workScheduler);

        // A fresh AtomicInteger for each start call, so no count carries over between downloads.
        // It also sees stopReason.
        RetryOnFailure retryFunc = new RetryOnFailure<>(new AtomicInteger(), 4L, 5L, unit, stopReason);

        ac.d_2 source;
        if (download instanceof gc.b_2) {
            source = ((gc.b_2) download).a();
        } else {
            source = new ic.i_2<>(download);
        }

        Objects.requireNonNull(source);

        jc.b0_2 retried = new jc.b0_2<>(source, retryFunc);
        ic.d_2 retriedDownload = new ic.d_2<>(retried);

        // Calls e() on both subscription handles made above, tying their end to the retried
        // download.
        DisposeRunnable disposeRunnable = new DisposeRunnable(statusDisposable, progressDisposable);

        ErrorEmitter errorEmitter = new ErrorEmitter(stopReason, emitter);
        DisposeEmitter disposeEmitter = new DisposeEmitter(emitter);
        sc.b_2.d(new ic.b_2(retriedDownload, disposeRunnable), errorEmitter, disposeEmitter);
    }
}
