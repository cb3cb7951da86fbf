/*
 * Shows a download's notification as paused, with a Resume button, when a timer tick arrives. It
 * matches the conditions-changed handler except for its text: same icon, same pending intent that
 * starts the service again, and the same builder and id as the original notification.
 */
package app.service

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.model.Video
import com.pelvevan.videobomb.R
import com.pelvevan.videobomb.service.VideoDownloadService

/**
 * Handle when something has paused us.
 */
internal class PausedNotificationHandler(private val service: VideoDownloadService, private val builder: NotificationCompat.Builder, private val download: Video) : (Long) -> Unit {
    override fun invoke(tick: Long) {
        builder.apply {
            val resumeIntent = PendingIntent.getService(service, 3, Intent(service, VideoDownloadService::class.java), PendingIntent.FLAG_CANCEL_CURRENT)
            // Clearing first leaves exactly one Resume button, since this builder may already hold
            // earlier actions.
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
