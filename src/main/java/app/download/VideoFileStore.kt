/*
 * Maps a video and a quality name to a file in the downloads folder. It also answers whether that
 * file has content, is downloaded, or is registered in the download queue cache. Each check with a
 * null quality tries every entry of Qualities.all and is true if any one matches. isDownloaded
 * depends on isRegistered, so a file that is still queued does not count as downloaded.
 */
package app.download

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import app.cache.VideoDownloadQueueCache
import app.quality.Qualities
import app.service.StopReason
import app.model.Video
import com.pelvevan.videobomb.database.AppDatabase
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher

class VideoFileStore(
  val context: Context,
  @JvmField
  val database: AppDatabase,
  val dispatcher: CoroutineDispatcher,
  val registry: VideoDownloadQueueCache
) {

  /**
   * Evaluated on every access. Only the default folder under filesDir is created with mkdirs; a
   * custom path is returned as it is.
   */
  val directory: File get() {
    return AppSettings.customFolderPath?.let(::File)
      ?: File(context.filesDir, "videos")
        .apply(File::mkdirs)
  }

  @SuppressLint("DefaultLocale")
  fun getFile(
    video: Video,
    quality: String
  ): File {
    // The extension starts at the last dot of the URL path's last segment, so a.mp4?t=1 gives
    // .mp4. With no URL or no dot there is no extension, giving 42_hd.
    val name = video.getUrl(quality)?.let { Uri.parse(it).lastPathSegment }
    val index = name?.lastIndexOf(".") ?: -1
    val extension = name
      ?.takeIf { index != -1 }
      ?.substring(index)
      .orEmpty()
    return File(directory, "${video.id}_${quality.lowercase()}$extension")
  }

  fun hasContent(
    video: Video,
    quality: String?
  ): Boolean {
    return if (quality != null) {
      // length() is 0 for both an empty file and a missing file, so neither counts as content.
      getFile(video, quality).length() > 0
    } else {
      Qualities.all.any { hasContent(video, it) }
    }
  }

  fun isDownloaded(
    video: Video,
    quality: String?
  ): Boolean {
    return if (quality != null) {
      // An existing file that is still registered in the queue is treated as not yet downloaded.
      !isRegistered(video, quality) && getFile(video, quality).exists()
    } else {
      Qualities.all.any { isDownloaded(video, it) }
    }
  }

  fun isRegistered(
    video: Video,
    quality: String?
  ): Boolean {
    return if (quality != null) {
      // Looks up the (video id, quality) pair in a snapshot of the queue cache.
      registry
        .snapshot()
        .containsKey(video.id to quality)
    } else {
      Qualities.all.any { isRegistered(video, it) }
    }
  }

  /**
   * A progress report of bytes read so far and the expected total. Equality and the hash cover
   * both fields.
   */
  class DownloadProgress(
    val bytesRead: Long,
    val contentLength: Long
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is DownloadProgress) return false
      if (bytesRead != other.bytesRead) return false
      if (contentLength != other.contentLength) return false
      return true
    }

    override fun hashCode(): Int {
      var result = bytesRead.hashCode()
      result = 31 * result + contentLength.hashCode()
      return result
    }

    override fun toString(): String =
      "DownloadProgress(bytesRead=$bytesRead, contentLength=$contentLength)"
  }

  /**
   * Carries the StopReason that ended a download. Equality depends only on reason, so instances
   * with equal reasons compare equal.
   */
  class DownloadCancelledException(val reason: StopReason) : Exception() {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is DownloadCancelledException) return false
      return reason == other.reason
    }

    override fun hashCode(): Int {
      return reason.hashCode()
    }

    override fun toString(): String =
      "CancellationException(reason=$reason)"
  }
}
