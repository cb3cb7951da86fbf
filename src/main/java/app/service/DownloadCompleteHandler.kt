/*
 * Runs when a video download finishes. It logs the finish, starts a caching task on an IO thread
 * without waiting for it, and marks the notification completed. On Android 7.1 and newer the
 * update is delayed by 100 ms through CompleteNotificationHandler. Older versions build the same
 * update inline right away.
 */
package app.service

import android.os.Build
import androidx.core.app.NotificationCompat
import app.queue.VideoCacheTask
import app.model.Video
import com.pelvevan.videobomb.R
import com.pelvevan.videobomb.service.VideoDownloadService
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Handles download completion.
 */
class DownloadCompleteHandler(val download: Video, val quality: String, val service: VideoDownloadService, val builder: NotificationCompat.Builder) : () -> Unit {
    override fun invoke() {
        Timber.i("${download.title} ($quality) finished downloading.")

        // The completable is not awaited, so the notification update below does not wait for
        // caching to finish.
        Completable.fromAction(VideoCacheTask(service.downloadQueue, download, quality))
            .subscribeOn(Schedulers.io())
            .subscribe()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // Single.timer emits 0 after 100 ms on the computation scheduler, and that value
            // reaches the handler as its unused tick.
            Single.timer(100L, TimeUnit.MILLISECONDS)
                .subscribeBy(onError = ThrowableLogger, onSuccess = CompleteNotificationHandler(builder, service, download))
        } else {
            builder.apply {
                mActions.clear()
                service.notificationManager.notify(
                    /*id*/ download.id,
                    /*notification*/
                    setSmallIcon(R.drawable.ic_circle_check).setProgress(0, 0, false)
                        .setContentText(service.getString(R.string.download_complete))
                        .setContentIntent(null)
                        .setAutoCancel(true)
                        .setOngoing(false)
                        .build()
                )
            }
        }
    }
}
