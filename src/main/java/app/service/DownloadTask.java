/*
 * Runs the download service's work loop. It takes the next video and quality from the download
 * queue, shows a foreground notification with pause and cancel actions, and runs one download at a
 * time. The loop ends when the queue is empty or an error handler flags an early stop. Each
 * download is an observable built from DownloadOrchestrator on the io scheduler, wrapped so that
 * StopForegroundTask runs when it ends. Its progress, error and completion events are queued and
 * handed to the three handlers on the thread that called run. The static currentDownload and
 * currentDownloadQuality on VideoDownloadService are shared with StopForegroundTask, which clears
 * them.
 */
package app.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Parcelable;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.cache.CacheComponents;
import app.cache.NextDownloadCallable;
import app.download.DownloadOrchestrator;
import app.download.VideoFileStore;
import app.events.VideoUpdates;
import app.model.Video;

import com.pelvevan.videobomb.R;
import com.pelvevan.videobomb.feature.download.DownloadsActivity;
import com.pelvevan.videobomb.service.VideoDownloadService;
import com.pelvevan.videobomb.service.VideoInterruptService;

import java.util.Optional;

import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.BooleanRef;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.observers.BlockingObserver;
import io.reactivex.rxjava3.internal.observers.LambdaObserver;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDoFinally;
import io.reactivex.rxjava3.internal.operators.single.SingleFromCallable;
import io.reactivex.rxjava3.internal.operators.single.SingleSubscribeOn;
import io.reactivex.rxjava3.internal.util.NotificationLite;
import io.reactivex.rxjava3.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Works as an Rx Action whose run blocks the calling thread across every download it takes from
 * the queue.
 */
public final class DownloadTask implements Action {
    public final VideoDownloadService service;

    @Override
    public final void run() {
        while (true) {
            CacheComponents cacheComponents = service.downloadQueue;
            if (cacheComponents != null) {
                SingleFromCallable callableSource = new SingleFromCallable(new NextDownloadCallable(cacheComponents));

                Scheduler scheduler = Schedulers.io();
                Objects.requireNonNull(scheduler, "scheduler is null");
                // Blocks until NextDownloadCallable has run on an io thread; an empty Optional
                // means nothing is left to download, which ends run.
                Optional next = (Optional) new SingleSubscribeOn(callableSource, scheduler).blockingGet();
                Pair pair = (Pair) (next.isPresent() ? next.get() : null);
                if (pair == null) {
                    Timber.i("Download queue is empty. Stopping the download service.");
                    return;
                }
                Video video = (Video) pair.getFirst();
                String quality = (String) pair.getSecond();

                // Request codes 0 and 1 keep the pause and cancel broadcasts distinct although
                // both target VideoInterruptService; FLAG_CANCEL_CURRENT replaces the intent left
                // from the previous video.
                PendingIntent pauseIntent = PendingIntent.getBroadcast(service, 0, new Intent(service, VideoInterruptService.class).putExtra("stop_reason", (Parcelable) StopReason.STOP_REASON_PAUSED), PendingIntent.FLAG_CANCEL_CURRENT);
                PendingIntent cancelIntent = PendingIntent.getBroadcast(service, 1, new Intent(service, VideoInterruptService.class).putExtra("stop_reason", (Parcelable) StopReason.STOP_REASON_CANCELLED), PendingIntent.FLAG_CANCEL_CURRENT);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "download");
                builder.setContentTitle(video.getTitle());
                builder.setSmallIcon(R.drawable.ic_bomb);
                builder.setColor(ContextCompat.getColor(service, R.color.primary));
                builder.setContentIntent(PendingIntent.getActivity(service, 2, new Intent(service, DownloadsActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
                builder.addAction(R.drawable.ic_circle_pause, service.getString(R.string.pause), pauseIntent);
                builder.addAction(R.drawable.ic_circle_cancel, service.getString(android.R.string.cancel), cancelIntent);
                builder.setOngoing(true);
                // The video id doubles as the notification id, so each download posts under its
                // own id.
                service.startForeground(video.id, builder.build());
                VideoDownloadService.currentDownloadQuality = quality;
                Video previousDownload = VideoDownloadService.currentDownload;
                // The previous video is announced before currentDownload is replaced, so watchers
                // of both the old and the new video refresh.
                if (previousDownload != null) {
                    VideoUpdates.notifyChanged(previousDownload.id);
                }
                VideoDownloadService.currentDownload = video;
                VideoUpdates.notifyChanged(video.id);
                // Only DownloadErrorHandler receives this flag; it is read after the wait loop to
                // decide whether to stop taking further downloads.
                BooleanRef stoppedEarly = new BooleanRef();
                VideoFileStore videoFileStore = service.downloadManager;
                // Fails with an uninitialized-property error if the service has not set
                // downloadManager yet; the throw after it is never reached.
                if (videoFileStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("downloadManager");
                    throw null;
                }
                Observable download = new ObservableCreate(new DownloadOrchestrator(new NetworkInvalidChecker(service), videoFileStore, video, quality)).subscribeOn(scheduler);
                // The finally action runs on completion, error or disposal, so the foreground
                // state and static fields are cleared whatever the outcome.
                ObservableDoFinally finalObservable = new ObservableDoFinally(download, new StopForegroundTask(service));
                DownloadErrorHandler downloadErrorHandler = new DownloadErrorHandler(video, quality, service, stoppedEarly, builder);
                DownloadCompleteHandler downloadCompleteHandler = new DownloadCompleteHandler(video, quality, service, builder);
                Consumer<VideoFileStore.DownloadProgress> onNext = new DownloadProgressHandler(video, quality, service, builder)::invoke;
                Consumer<Throwable> onError = downloadErrorHandler::invoke;
                Action onComplete = downloadCompleteHandler::invoke;
                Objects.requireNonNull(onNext, "onNext is null");
                Objects.requireNonNull(onError, "onError is null");
                Objects.requireNonNull(onComplete, "onComplete is null");
                // The last argument ignores the onSubscribe call, since the disposable is handed
                // over explicitly just below.
                LambdaObserver observer = new LambdaObserver(onNext, onError, onComplete, Functions.emptyConsumer());
                LinkedBlockingQueue queue = new LinkedBlockingQueue();
                BlockingObserver blockingObserver = new BlockingObserver(queue);
                observer.onSubscribe(blockingObserver);
                // The blocking observer only queues events arriving from the io thread; no handler
                // runs until the loop below drains the queue on this thread.
                finalObservable.subscribe(blockingObserver);
                // Block this thread until the download terminates or is disposed.
                while (!blockingObserver.isDisposed()) {
                    // Tries a non-blocking poll first and waits with take only when the queue is
                    // empty.
                    Object event = queue.poll();
                    if (event == null) {
                        try {
                            event = queue.take();
                        } catch (InterruptedException e) {
                            // On interrupt the subscription is disposed and the interruption goes
                            // to the error handler before the loop ends.
                            blockingObserver.dispose();
                            observer.onError(e);
                            break;
                        }
                    }
                    // acceptFull hands the event to the lambda observer and returns true for a
                    // completion or error, so the loop stops after the terminal event; TERMINATED
                    // marks a disposal.
                    if (blockingObserver.isDisposed() || event == BlockingObserver.TERMINATED || NotificationLite.acceptFull(event, observer)) {
                        break;
                    }
                }
                // Without an early stop the outer loop goes back for the next queue entry.
                if (stoppedEarly.element) {
                    Timber.i("Stopping the download service early.");
                    return;
                }
            } else {
                // Same uninitialized-property failure when the service has not set downloadQueue.
                Intrinsics.throwUninitializedPropertyAccessException("downloadQueue");
                throw null;
            }
        }
    }

    public DownloadTask(VideoDownloadService videoDownloadService) {
        service = videoDownloadService;
    }
}
