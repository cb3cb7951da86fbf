/*
 * Keeps per-video watch progress in a local store and syncs it with the server for premium users
 * with sync enabled. Downloads pull server records newer than the local ones and apply them
 * through pushProgress. Uploads first force a download, then send every local record changed since
 * the last upload timestamp. Both timestamps live in SharedPreferences: the download one throttles
 * pulls, and the upload one marks the dirty cutoff, seeded from downloaded data when no upload
 * exists yet.
 */
package app.download

import android.content.SharedPreferences
import android.util.SparseArray
import androidx.core.content.edit
import androidx.core.util.valueIterator
import app.api.VideoQuery
import app.api.VideoRepository
import app.cache.VideoProgressCache
import app.model.Video
import app.data.UsageRecord
import com.pelvevan.videobomb.database.AppDatabase
import com.pelvevan.videobomb.model.Response
import com.pelvevan.videobomb.model.SavedVideoProgress
import com.pelvevan.videobomb.model.SavedVideoProgressResponse
import com.pelvevan.videobomb.job.UploadVideoProgressJob
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import java.time.Duration
import java.time.Instant
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx3.asObservable
import timber.log.Timber

/**
 * Synchronizes video progress with the server.
 */
class VideoProgressManager(
  @JvmField
  val database: AppDatabase,
  val repository: VideoRepository,
  val progressStore: VideoProgressCache,
  val prefs: SharedPreferences
) {

  // ========== DOWNLOAD ==========

  @Synchronized
  fun downloadProgress(isImmediate: Boolean) {
    if (!AppSettings.isPremiumUser() || !AppSettings.isSyncVideoProgressEnabled) {
      return
    }

    // Download progress from the server if the timeout has elapsed.
    val downloadTimeoutMinutes = if (isImmediate) 1L else 15L
    // With isImmediate a pull is skipped if the last one was under 1 minute ago, otherwise under
    // 15; e.g. 10 minutes ago runs only when immediate, and no recorded time falls back to EPOCH,
    // so it always runs.
    if (Duration.between(getLastDownloadTime()
                           ?: Instant.EPOCH, Instant.now()) < Duration.ofMinutes(downloadTimeoutMinutes)) {
      return
    }

    // Blocks the calling thread until the server list arrives; an error rethrows from blockingGet
    // and no timestamp is written.
    val downloadedProgress = repository.getSavedProgress()
      .map(SavedProgressExtractor.INSTANCE as Function<SavedVideoProgressResponse, List<SavedVideoProgress>>)
      .blockingGet() ?: return
    val localProgress = progressStore.progress
    downloadedProgress.forEach {
      // Only download progress that is newer than what we have now.
      val lastUpdated = it.lastUpdated?.toInstant() ?: return@forEach

      val videoId = it.videoId
      // A video with no local record counts as updated at EPOCH with zero seconds, so any dated
      // server record wins.
      val localRecord = localProgress.get(videoId) ?: UsageRecord(videoId, 0, false, Instant.EPOCH)
      if (lastUpdated > localRecord.lastUpdated) {
        // The video is taken from the first database emission, else from a one-result server
        // search whose errors become an empty list; any other failure is logged and the loop moves
        // on.
        try {
          // Look up the video locally first, then on the server.
          val video = database.videoDao().observeByIds(listOf(videoId))
            .map { entities ->
              entities.map { entity ->
                Video(
                  entity.videoId, entity.lengthSeconds, entity.title, entity.deck, entity.userName, entity.youtubeId,
                  entity.siteDetailUrl, entity.lowUrl, entity.highUrl, entity.hdUrl, entity.iconUrl, entity.publishDate
                )
              }
            }
            .asObservable()
            .blockingFirst()
            .firstOrNull() ?: repository.searchVideos(VideoQuery().apply { params["id"] = videoId.toString() }, 0, 1)
                  .map(ResponseListExtractor.INSTANCE as Function<Response<List<Video>>, List<Video>>)
                  .onErrorReturn(ErrorToEmptyListFunction.INSTANCE as Function<Throwable, List<Video>>)
                  .blockingGet()
                  .firstOrNull()
          // The record is skipped when neither source knows the video or the server sent no saved
          // time.
          if (video == null) {
            Timber.w("Unable to find video with id $videoId.")
            return@forEach
          } else if (it.savedTime == null) {
            Timber.w("Saved time for video with id $videoId is null.")
            return@forEach
          }

          // savedTime is rounded to whole seconds, e.g. 41.6 becomes 42; saveLocally false stores
          // and resends the value but schedules no upload job.
          pushProgress(video, it.savedTime.toDouble().roundToInt(), lastUpdated, saveLocally = false)
        } catch (e: Exception) {
          Timber.e(e)
        }
      }
    }
    // Written even when some records failed, so the next pull still waits the full throttle
    // interval.
    prefs.edit {
      putLong(PREF_KEY_LAST_DOWNLOAD_TIMESTAMP, System.currentTimeMillis())
    }

    // Seeding the upload cutoff with the newest server time keeps the first upload from resending
    // progress the server already has; a newest lastUpdated of 90 epoch seconds is stored as 90000
    // ms, and records without one count as 0, so nothing is stored if all are 0.
    if (getLastUploadTime() == null) {
      // No upload yet, so start from the newest downloaded progress.
      val firstLastUpdatedAt = downloadedProgress.maxByOrNull { it.lastUpdated?.toEpochSecond() ?: 0L }
                                 ?.lastUpdated?.toEpochSecond() ?: 0L
      if (firstLastUpdatedAt > 0) {
        val firstLastUpdatedAtTimestamp = TimeUnit.SECONDS.toMillis(firstLastUpdatedAt)
        prefs.edit {
          putLong(PREF_KEY_LAST_UPLOAD_TIMESTAMP, firstLastUpdatedAtTimestamp)
        }
      }
    }
  }

  fun getLastDownloadTime(): Instant? {
    // Values of 0 or less, including the -1 default for a missing key, mean no download has
    // happened.
    val timestamp = prefs.getLong(PREF_KEY_LAST_DOWNLOAD_TIMESTAMP, -1)
    return if (timestamp > 0) Instant.ofEpochMilli(timestamp) else null
  }

  // ========== UPLOAD ==========

  fun getLastUploadTime(): Instant? {
    val timestamp = prefs.getLong(PREF_KEY_LAST_UPLOAD_TIMESTAMP, -1)
    return if (timestamp > 0) Instant.ofEpochMilli(timestamp) else null
  }

  /**
   * Uses the same monitor as downloadProgress, and Java monitors are reentrant, so the nested
   * download call does not block on itself.
   */
  @Synchronized
  fun uploadPendingProgress() {
    if (!AppSettings.isPremiumUser() || !AppSettings.isSyncVideoProgressEnabled) {
      return
    }

    // Download any new progress first.
    downloadProgress(true)

    // Upload all progress that changed since the last upload.
    val lastUpdatedAt = getLastUploadTime() ?: Instant.EPOCH
    val localProgress = progressStore.progress
    // Only records dated after the cutoff are dirty; with no upload yet the cutoff is EPOCH, so
    // every record dated after it qualifies.
    val dirtyProgress = localProgress.filter {
      it.lastUpdated > lastUpdatedAt
    }.toList()
    // Updates block one at a time; a failure rethrows and leaves the upload timestamp unchanged,
    // so the same records are sent again next time.
    dirtyProgress.forEach {
      repository.updateProgress(it.videoId, it.timeSeconds)
        .blockingGet()
    }
    prefs.edit {
      putLong(PREF_KEY_LAST_UPLOAD_TIMESTAMP, System.currentTimeMillis())
    }
  }

  fun scheduleUploadJob() {
    if (!AppSettings.isPremiumUser() || !AppSettings.isSyncVideoProgressEnabled) {
      // Only schedule if we're a premium user.
      return
    }

    // Wait at least a minute after the last upload.
    val lastScheduledAt = getLastUploadTime()
    val millisSinceScheduled = max(
      0L,
      Duration.between(lastScheduledAt ?: Instant.EPOCH, Instant.now()).toMillis()
    )
    // The delay is one minute minus the time since the last upload, floored at zero: an upload 20
    // s ago gives 40000 ms, while one over a minute ago, or none at all, gives 0.
    val delay = max(0L, TimeUnit.MINUTES.toMillis(1) - millisSinceScheduled)
    try {
      UploadVideoProgressJob.enqueueUploadProgress(delay)
    } catch (e: Exception) {
      // Scheduling errors are logged, not thrown, so the rest of pushProgress's work stands.
      Timber.e(e, "Failed to schedule upload job!")
    }
  }

  // ========== LOCAL CHANGES ==========

  /** Stores the video and its progress locally as the player's ProgressPercentSaver does, without a sync. */
  private fun VideoProgressCache.update(video: Video, seconds: Int, lastUpdated: Instant) =
    ProgressPercentSaver(this@VideoProgressManager, video, seconds, lastUpdated, false).run()

  fun saveProgress(video: Video, currentPositionMs: Long) {
    // The position is truncated to whole seconds, so 61999 ms becomes 61 s.
    pushProgress(video, TimeUnit.MILLISECONDS.toSeconds(currentPositionMs).toInt(), Instant.now(), true)
  }

  fun pushProgress(video: Video, progress: Int, lastUpdated: Instant, saveLocally: Boolean) {
    // The body runs on the IO scheduler and this method returns at once, before the store or the
    // server has been updated.
    Completable.fromAction {
      // The local store is written before the server call, so a failed server request still leaves
      // the progress saved locally.
      progressStore.update(video, progress, lastUpdated)

      // Only update remotely if we're a premium user.
      if (AppSettings.isPremiumUser()) {
        // Issue a single update on the server.
        repository.updateProgress(video.id, progress)
          .subscribeOn(Schedulers.io())
          .blockingGet()

        // Schedule an update to be sync'ed.
        if (saveLocally) {
          scheduleUploadJob()
        }
      }
    }
      .subscribeOn(Schedulers.io())
      .subscribe()
  }

  fun getWatchedMillis(videoId: Int): Long {
    // For example, 90 watched seconds gives 90000 ms, and an unknown video gives 0.
    return TimeUnit.SECONDS.toMillis(getWatchedSeconds(videoId).toLong())
  }

  fun getWatchedSeconds(videoId: Int): Int {
    return progressStore.progress.get(videoId)?.timeSeconds ?: 0
  }

  fun getProgressFraction(video: Video): Double {
    // For example, 30 of 120 seconds gives 0.25; a length of 0 makes the division yield NaN or
    // Infinity.
    return getWatchedSeconds(video.id).toDouble() / video.lengthSeconds
  }

  fun isCompleted(videoId: Int): Boolean {
    // A video without a local record counts as not completed.
    return progressStore.progress.get(videoId)?.isWatched ?: false
  }

  companion object {

    /**
     * Both keys hold epoch milliseconds in the preferences passed to the constructor.
     */
    private const val PREF_KEY_LAST_DOWNLOAD_TIMESTAMP = "last_download_timestamp"
    private const val PREF_KEY_LAST_UPLOAD_TIMESTAMP = "last_upload_timestamp"
  }
}

/**
 * Lets the store's SparseArray be filtered lazily over its values, which its value iterator yields
 * in key order.
 */
private fun <T> SparseArray<T>.filter(predicate: (T) -> Boolean) = valueIterator().asSequence().filter(predicate)
