/*
 * Reacts to a download stream ending with an error and tells a stop raised by the file store apart
 * from a real failure. For a stop, it logs it and deletes the files of a cancelled download before
 * returning. Other stop reasons set the shared error flag. The notification is then switched to a
 * state that matches the reason. Any other throwable is logged as an error, sets the flag and
 * shows a failed notification with a Retry button. On Android 7.1 and newer, updates go through
 * the timer-driven handlers; older versions build the same content inline.
 */
package app.service

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import app.download.DownloadDeleteTask
import app.download.VideoFileStore
import app.model.Video
import com.pelvevan.videobomb.R
import com.pelvevan.videobomb.service.VideoDownloadService
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import timber.log.Timber
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Single

/**
 * Handles download error stopping.
 */
class DownloadErrorHandler(val download: Video, val quality: String, val service: VideoDownloadService, val errorFlag: Ref.BooleanRef, val builder: NotificationCompat.Builder) : (Throwable) -> Unit {
    /**
     * errorFlag is a shared mutable box, so the caller sees the value once this returns; this
     * method only ever sets it to true.
     */
    override fun invoke(throwable: Throwable) {
        // DownloadCancelledException marks a deliberate stop, and its reason decides both the
        // cleanup and which notification is shown.
        if (throwable is VideoFileStore.DownloadCancelledException) {
            Timber.i("${download.title} ($quality) was cancelled.")
            if (throwable.reason == StopReason.STOP_REASON_CANCELLED) {
                // Deletion finishes before the task loop reads the next queue entry, so the
                // cancelled entry is not picked up again.
                Completable.fromAction(DownloadDeleteTask(download, quality, service.downloadManager))
                    .subscribeOn(Schedulers.io())
                    .blockingAwait()
            } else {
                // Pause and conditions-changed stops count as errors for the caller, even though no
                // files are deleted.
                errorFlag.element = true
            }

            // A reason outside the three handled ones leaves the notification unchanged, although
            // the flag was already set above.
            when (throwable.reason) {
                StopReason.STOP_REASON_CANCELLED -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                        // After 100 ms the timer tick triggers CancelledNotificationHandler, and
                        // any timer error is only logged.
                        Single.timer(100L, TimeUnit.MILLISECONDS)
                            .subscribeBy(onError = ThrowableLogger, onSuccess = CancelledNotificationHandler(builder, service, download))
                    } else {
                        // Same content as CancelledNotificationHandler, applied at once on
                        // versions below 7.1.
                        builder.apply {
                            mActions.clear()
                            service.notificationManager.notify(
                                /*id*/ download.id,
                                /*notification*/
                                setSmallIcon(R.drawable.ic_circle_cancel).setProgress(0, 0, false)
                                    .setContentText(service.getString(R.string.download_cancelled))
                                    .setContentIntent(null)
                                    .setAutoCancel(true)
                                    .setOngoing(false)
                                    .build()
                            )
                        }
                    }
                }
                // Paused: no files are deleted, and the notification gets a Resume button that
                // starts the service again.
                StopReason.STOP_REASON_PAUSED -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                        Single.timer(100L, TimeUnit.MILLISECONDS)
                            .subscribeBy(onError = ThrowableLogger, onSuccess = PausedNotificationHandler(service, builder, download))
                    } else {
                        builder.apply {
                            // Request code 3 and FLAG_CANCEL_CURRENT match the other resume
                            // intents, so each new one cancels the one issued before.
                            val resumeIntent = PendingIntent.getService(service, 3, Intent(service, VideoDownloadService::class.java), PendingIntent.FLAG_CANCEL_CURRENT)
                            mActions.clear()
                            service.notificationManager.notify(
                                /*id*/ download.id,
                                /*notification*/
                                setSmallIcon(R.drawable.ic_circle_pause).addAction(R.drawable.ic_circle_play, service.getString(R.string.resume), resumeIntent)
                                    .setStyle(NotificationCompat.BigTextStyle().bigText(service.getString(R.string.download_paused)))
                                    .setAutoCancel(true)
                                    .setOngoing(false)
                                    .build()
                            )
                        }
                    }
                }
                // Conditions changed: shown like a pause, with a Resume button, but with the
                // conditions-changed text.
                StopReason.STOP_REASON_CONDITIONS_CHANGED -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                        Single.timer(100L, TimeUnit.MILLISECONDS)
                            .subscribeBy(onError = ThrowableLogger, onSuccess = ConditionsChangedNotificationHandler(service, builder, download))
                    } else {
                        // Inline equivalent of ConditionsChangedNotificationHandler for versions
                        // below 7.1.
                        builder.apply {
                            val resumeIntent = PendingIntent.getService(service, 3, Intent(service, VideoDownloadService::class.java), PendingIntent.FLAG_CANCEL_CURRENT)
                            mActions.clear()
                            service.notificationManager.notify(
                                /*id*/ download.id,
                                /*notification*/
                                setSmallIcon(R.drawable.ic_circle_pause).addAction(R.drawable.ic_circle_play, service.getString(R.string.resume), resumeIntent)
                                    .setStyle(NotificationCompat.BigTextStyle().bigText(service.getString(R.string.download_conditions_changed)))
                                    .setAutoCancel(true)
                                    .setOngoing(false)
                                    .build()
                            )
                        }
                    }
                }
                else -> Unit
            }
        } else {
            // Anything that is not a deliberate stop is treated as a failure and logged with its
            // stack trace.
            Timber.e(throwable, "${download.title} ($quality) failed to complete downloading.")
            errorFlag.element = true
            // The failed state uses the same service intent but labels the button Retry; tapping
            // it starts the service just as Resume does.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                Single.timer(100L, TimeUnit.MILLISECONDS)
                    .subscribeBy(onError = ThrowableLogger, onSuccess = FailedNotificationHandler(service, builder, download))
            } else {
                // Inline equivalent of FailedNotificationHandler for versions below 7.1.
                builder.apply {
                    val resumeIntent = PendingIntent.getService(service, 3, Intent(service, VideoDownloadService::class.java), PendingIntent.FLAG_CANCEL_CURRENT)
                    mActions.clear()
                    service.notificationManager.notify(
                        /*id*/ download.id,
                        /*notification*/
                        setSmallIcon(R.drawable.ic_circle_cancel).addAction(R.drawable.ic_circle_play, service.getString(R.string.retry), resumeIntent)
                            .setStyle(NotificationCompat.BigTextStyle().bigText(service.getString(R.string.download_failed)))
                            .setAutoCancel(true)
                            .setOngoing(false)
                            .build()
                    )
                }
            }
        }
    }
}
