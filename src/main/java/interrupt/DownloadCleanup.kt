package interrupt

import androidx.core.app.NotificationManagerCompat
import com.pelvevan.videobomb.VideoBombApplication

/** Clean-up for a download whose service went away while it ran. */
object DownloadCleanup {

  /** Removes the notification of the download with this id (the video id is the notification id). */
  @JvmStatic
  fun cancel(id: Int) {
    NotificationManagerCompat.from(VideoBombApplication.context()).cancel(id)
  }
}
