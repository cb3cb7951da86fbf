package app.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Parcelable;

import app.cache.CacheComponents;
import app.cache.NextDownloadCallable;
import app.download.DownloadOrchestrator;
import app.download.VideoFileStore;
import app.events.DownloadEvents;
import app.interrupt.StopReason;
import app.model.Video;

import com.pelvevan.videobomb.R;
import com.pelvevan.videobomb.feature.download.DownloadsActivity;
import com.pelvevan.videobomb.service.VideoDownloadService;
import com.pelvevan.videobomb.service.VideoInterruptService;

import compat.ContextHelper;

import j$.util.Optional;

import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;

import kotlinrt.ArgChecks;
import kotlinrt.BooleanRef;

import logging.AppLogger;

import notification.NotificationBuilder;

import reactive.Observable;
import reactive.Scheduler;
import reactive.functions.Action;
import reactive.functions.Consumer;
import reactive.internal.Functions;
import reactive.kotlin.Subscribers;
import reactive.observable.ObservableCreate;
import reactive.observable.ObservableFinally;
import reactive.observers.BlockingObserver;
import reactive.observers.LambdaObserver;
import reactive.schedulers.Schedulers;
import reactive.sources.CallableSource;
import reactive.sources.SubscribeOnSource;
import reactive.util.NotificationLite;

import tuples.Pair;

public final class DownloadTask implements Action {
    public final VideoDownloadService service;

    @Override
    public final void run() {
        // Handles one queued download per pass. It ends only when the queue is empty, an error
        // stops it early, or a required field is unset.
        while (true) {
            CacheComponents cacheComponents = service.downloadQueue;
            if (cacheComponents != null) {
                CallableSource callableSource = new CallableSource(new NextDownloadCallable(cacheComponents));

                Scheduler scheduler = Schedulers.io;
                Objects.requireNonNull(scheduler, "scheduler is null");
                // Blocks this thread until the io scheduler has fetched the next entry. An empty
                // result means nothing is left to download.
                Optional optional = (Optional) new SubscribeOnSource(callableSource, scheduler).blockingGet();
                Pair pair = (Pair) (optional.isPresent() ? optional.get() : null);
                if (pair == null) {
                    AppLogger.instance.log("Download queue is empty. Stopping the download service.", new Object[0]);
                    return;
                }
                Video video = (Video) pair.first;
                String str = (String) pair.second;

                // Pause, cancel and open use request codes 0, 1 and 2. PendingIntent matching
                // ignores extras, so equal codes would merge pause and cancel into one intent.
                PendingIntent broadcast = PendingIntent.getBroadcast(service, 0, new Intent(service, (Class<?>) VideoInterruptService.class).putExtra("stop_reason", (Parcelable) StopReason.STOP_REASON_PAUSED), 268435456);
                PendingIntent broadcast2 = PendingIntent.getBroadcast(service, 1, new Intent(service, (Class<?>) VideoInterruptService.class).putExtra("stop_reason", (Parcelable) StopReason.STOP_REASON_CANCELLED), 268435456);
                NotificationBuilder builder = new NotificationBuilder(service, "download");
                builder.setContentTitle(video.title);
                builder.notification.icon = R.drawable.ic_bomb;
                builder.color = ContextHelper.getColor(service, R.color.primary);
                builder.contentIntent = PendingIntent.getActivity(service, 2, new Intent(service, (Class<?>) DownloadsActivity.class), 268435456);
                builder.addAction(R.drawable.ic_circle_pause, service.getString(R.string.pause), broadcast);
                builder.addAction(R.drawable.ic_circle_cancel, service.getString(android.R.string.cancel), broadcast2);
                builder.setFlag(2, true);
                // The video id is the notification id, so each download replaces the foreground
                // notification under its own id.
                service.startForeground(video.id, builder.build());
                VideoDownloadService.currentDownloadUrl = str;
                // The previous download is announced before it is replaced, so listeners refresh
                // both the old and the new video.
                Video video2 = VideoDownloadService.currentDownload;
                if (video2 != null) {
                    DownloadEvents events = DownloadEvents.INSTANCE;
                    DownloadEvents.notifyChanged(video2.id);
                }
                VideoDownloadService.currentDownload = video;
                DownloadEvents events2 = DownloadEvents.INSTANCE;
                DownloadEvents.notifyChanged(video.id);
                BooleanRef stoppedEarly = new BooleanRef();
                VideoFileStore videoFileStore = service.downloadManager;
                if (videoFileStore == null) {
                    ArgChecks.throwUninitialized("downloadManager");
                    throw null;
                }
                Observable download = new ObservableCreate(new DownloadOrchestrator(new DownloadListener(service), videoFileStore, video, str)).subscribeOn(scheduler);
                // When the download ends by any path, the service leaves the foreground and the
                // current download is cleared.
                ObservableFinally finalObservable = new ObservableFinally(download, new StopForegroundTask(service));
                // The error handler receives stoppedEarly and is the only shown code that can set
                // it.
                DownloadErrorHandler downloadErrorHandler = new DownloadErrorHandler(video, str, service, stoppedEarly, builder);
                DownloadCompleteHandler downloadCompleteHandler = new DownloadCompleteHandler(video, str, service, builder);
                Consumer onNext = Subscribers.onNextOf(new DownloadProgressHandler(video, str, service, builder));
                Consumer onError = Subscribers.onErrorOf(downloadErrorHandler);
                Action onComplete = Subscribers.onCompleteOf(downloadCompleteHandler);
                Objects.requireNonNull(onNext, "onNext is null");
                Objects.requireNonNull(onError, "onError is null");
                Objects.requireNonNull(onComplete, "onComplete is null");
                LambdaObserver observer = new LambdaObserver(onNext, onError, onComplete, Functions.EMPTY_CONSUMER);
                LinkedBlockingQueue linkedBlockingQueue = new LinkedBlockingQueue();
                BlockingObserver blockingObserver = new BlockingObserver(linkedBlockingQueue);
                observer.onSubscribe(blockingObserver);
                finalObservable.subscribe(blockingObserver);
                // Block this thread until the download terminates or is disposed.
                while (!blockingObserver.isDisposed()) {
                    // Polling first avoids blocking when an event is already queued. take waits
                    // only when the queue is empty.
                    Object obj = linkedBlockingQueue.poll();
                    if (obj == null) {
                        try {
                            obj = linkedBlockingQueue.take();
                        } catch (InterruptedException e) {
                            // On interrupt the subscription is disposed and the error goes to the
                            // observer, so the error handler still runs.
                            blockingObserver.dispose();
                            observer.onError(e);
                            break;
                        }
                    }
                    // Leaves the loop on disposal, on the terminal marker, or when a delivered
                    // event ends the stream.
                    if (blockingObserver.isDisposed() || obj == BlockingObserver.TERMINATED || NotificationLite.acceptFull(obj, observer)) {
                        break;
                    }
                }
                // When set, the loop stops without fetching the next queued download.
                if (stoppedEarly.element) {
                    AppLogger.instance.log("Stopping the download service early.", new Object[0]);
                    return;
                }
            } else {
                ArgChecks.throwUninitialized("downloadQueue");
                throw null;
            }
        }
    }

    public DownloadTask(VideoDownloadService videoDownloadService) {
        service = videoDownloadService;
    }
}
