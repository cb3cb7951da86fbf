/*
 * Runs one download of a video at one quality for each subscription and reports progress through
 * the emitter. Each run subscribes to the global stop-reason relay and to the global progress
 * relay. RangedDownloadTask runs on the io scheduler inside a retryWhen driven by
 * RetryDownloadMapper. When the retried download ends, both relay subscriptions are disposed.
 * Completion goes to DisposeEmitter and errors go to ErrorEmitter. The two ObjectRefs are the only
 * state shared between these pieces, and a new pair is made for each run.
 */
package app.download;

import app.events.DownloadProgressEvents;
import app.events.DownloadStopEvents;
import app.model.Video;
import app.service.StopReason;

import com.jakewharton.rxrelay3.PublishRelay;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.fuseable.FuseToFlowable;
import io.reactivex.rxjava3.internal.operators.completable.CompletableFromPublisher;
import io.reactivex.rxjava3.internal.operators.completable.CompletableToFlowable;
import io.reactivex.rxjava3.internal.operators.flowable.FlowableRetryWhen;
import io.reactivex.rxjava3.kotlin.SubscribersKt;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

public final class DownloadOrchestrator implements ObservableOnSubscribe<VideoFileStore.DownloadProgress> {
    public final Function0<Boolean> shouldStop;
    public final VideoFileStore videoFileStore;
    public final Video video;
    public final String quality;

    public DownloadOrchestrator(Function0<Boolean> shouldStop, VideoFileStore videoFileStore, Video video, String quality) {
        this.shouldStop = shouldStop;
        this.videoFileStore = videoFileStore;
        this.video = video;
        this.quality = quality;
    }

    @Override
    public final void subscribe(ObservableEmitter<VideoFileStore.DownloadProgress> emitter) {
        Function0<Boolean> shouldStop = this.shouldStop;
        VideoFileStore videoFileStore = this.videoFileStore;
        Video video = this.video;
        String quality = this.quality;

        // Shared between StatusCancelConsumer, RangedDownloadTask, RetryDownloadMapper and
        // ErrorEmitter. Each subscribe call gets its own pair, so downloads do not share state.
        Ref.ObjectRef<okhttp3.Call> currentCall = new Ref.ObjectRef<>();
        // This starts as null. It is set either by StatusCancelConsumer when a reason arrives on
        // the relay, or by RangedDownloadTask when shouldStop returns true.
        Ref.ObjectRef<StopReason> stopReason = new Ref.ObjectRef<>();

        // The relay is process-wide, and DownloadDeleteTask also publishes to it, so each active
        // run receives every reason published on it.
        PublishRelay<StopReason> stopReasons = DownloadStopEvents.stopReasons;

        Scheduler workScheduler = Schedulers.io();

        StatusCancelConsumer statusCancelConsumer = new StatusCancelConsumer(stopReason, currentCall);
        // observeOn moves the cancel off the publishing thread. The real work is in doOnNext; the
        // last lambda only discards each value.
        Disposable statusDisposable = SubscribersKt.subscribeBy(stopReasons.observeOn(workScheduler).doOnNext(statusCancelConsumer), ErrorLogger.INSTANCE, EmptyBlock.INSTANCE, value -> Unit.INSTANCE);

        PublishRelay<Pair<Long, Long>> progress = DownloadProgressEvents.progress;
        TimeUnit unit = TimeUnit.SECONDS;
        Scheduler sampleScheduler = Schedulers.computation();
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(sampleScheduler, "scheduler is null");

        // Forward download progress at most once per second.
        ProgressEventConsumer progressEventConsumer = new ProgressEventConsumer(emitter);
        // sample emits the latest pair seen in each window and nothing for a window without new
        // pairs, so intermediate pairs are dropped. The relay is not filtered by video.
        Disposable progressDisposable = SubscribersKt.subscribeBy(progress.sample(1L, unit, sampleScheduler).doOnNext(progressEventConsumer), ErrorLogHandler.INSTANCE, NoOpBlock.INSTANCE, value -> Unit.INSTANCE);

        RangedDownloadTask rangedDownloadTask = new RangedDownloadTask(shouldStop, stopReason, videoFileStore, video, quality, currentCall);
        // fromAction runs the task again on every subscription, so each retry is a fresh attempt
        // on an io thread.
        Completable download = Completable.fromAction(rangedDownloadTask).subscribeOn(workScheduler);

        // A fresh AtomicInteger for each subscribe call, so no count carries over between runs.
        // It also sees stopReason.
        RetryDownloadMapper retryFunc = new RetryDownloadMapper(new AtomicInteger(), 4L, 5L, unit, stopReason);

        // This converts the Completable to a Flowable so that retryWhen can be applied. A fused
        // Flowable is reused when the Completable offers one; otherwise the Completable is
        // wrapped.
        Flowable source;
        if (download instanceof FuseToFlowable) {
            source = ((FuseToFlowable) download).fuseToFlowable();
        } else {
            source = new CompletableToFlowable<>(download);
        }

        Objects.requireNonNull(source);

        // On each error, retryFunc decides through the error Flowable whether to resubscribe. A
        // resubscribe reruns RangedDownloadTask, which resumes from the file's length. For
        // example, a failure with 1000 bytes on disk makes the next attempt request bytes=1000-.
        FlowableRetryWhen retried = new FlowableRetryWhen<>(source, retryFunc);
        CompletableFromPublisher retriedDownload = new CompletableFromPublisher<>(retried);

        // Calls dispose() on both subscription handles made above, tying their end to the retried
        // download.
        DisposeRunnable disposeRunnable = new DisposeRunnable(statusDisposable, progressDisposable);

        // ErrorEmitter receives the same stopReason reference, so it can read a reason recorded
        // before the failure reached it.
        ErrorEmitter errorEmitter = new ErrorEmitter(stopReason, emitter);
        DisposeEmitter disposeEmitter = new DisposeEmitter(emitter);
        // doFinally runs after the terminal callback, so the relay subscriptions are disposed only
        // after ErrorEmitter or DisposeEmitter has run.
        SubscribersKt.subscribeBy(retriedDownload.doFinally(disposeRunnable), errorEmitter, disposeEmitter);
    }
}
