/*
 * Replaces a download's notification with a dismissible cancelled state when a timer tick arrives,
 * reusing the caller's builder so the notification under the same id is updated in place.
 */
package app.service

import androidx.core.app.NotificationCompat
import app.model.Video
import com.pelvevan.videobomb.R
import com.pelvevan.videobomb.service.VideoDownloadService

internal class CancelledNotificationHandler(private val builder: NotificationCompat.Builder, private val service: VideoDownloadService, private val download: Video) : (Long) -> Unit {
    override fun invoke(tick: Long) {
        builder.apply {
            // Any earlier buttons stay on this builder until cleared, and the cancelled state
            // offers none.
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
