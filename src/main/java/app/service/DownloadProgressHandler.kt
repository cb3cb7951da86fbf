/*
 * Updates a download's notification for each progress report, showing megabytes read against the
 * total and a percentage bar. The builder is kept between reports, so each call only changes the
 * text and the bar before posting again under the download's id.
 */
package app.service

import androidx.core.app.NotificationCompat
import app.download.VideoFileStore
import app.model.Video
import com.pelvevan.videobomb.R
import com.pelvevan.videobomb.service.VideoDownloadService
import timber.log.Timber

/**
 * Handles download progress.
 */
class DownloadProgressHandler(val download: Video, val quality: String, val service: VideoDownloadService, val builder: NotificationCompat.Builder) : (VideoFileStore.DownloadProgress) -> Unit {
    companion object {
        /**
         * 1024 × 1024 bytes; megabyte counts use integer division, so 1,572,864 bytes shows as 1.
         */
        private const val BYTES_PER_MEGABYTE = 1048576L
    }

    override fun invoke(progress: VideoFileStore.DownloadProgress) {
        val bytesRead = progress.bytesRead
        val contentLength = progress.contentLength

        Timber.i("${download.title} ($quality) bytes read: $bytesRead / $contentLength")
        builder.apply {
            setStyle(
                NotificationCompat
                    .BigTextStyle()
                    .bigText(
                        service.getString(
                            R.string.video_download_notification_text,
                            quality,
                            bytesRead / BYTES_PER_MEGABYTE,
                            contentLength / BYTES_PER_MEGABYTE,
                            (bytesRead * 100f / contentLength).toInt()
                        )
                    )
            )
            // A maximum of 100 makes the bar a percentage; for 524,288 of 2,097,152 bytes, both
            // the text and the bar show 25.
            setProgress(100, (bytesRead * 100f / contentLength).toInt(), false)
            service.notificationManager.notify(
                /*id*/ download.id,
                /*notification*/ build()
            )
        }
    }
}
