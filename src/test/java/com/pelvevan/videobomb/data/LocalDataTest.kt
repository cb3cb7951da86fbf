/*
 * Tests the local Room database and WorkManager scheduling through the application's component.
 * Progress is saved through ProgressRecordSaver or the progress manager and read back both from
 * the manager and from the DAOs. The download queue is checked by inserting, reading the next
 * state and deleting. The last test starts the app's providers first, so WorkManager exists before
 * its unique work is inspected.
 */
package com.pelvevan.videobomb.data

import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.data.LevelState
import app.download.AppSettings
import app.download.ProgressRecordSaver
import app.model.Video
import com.pelvevan.videobomb.MainScreen
import com.pelvevan.videobomb.MainScreen.Companion.waitFor
import com.pelvevan.videobomb.VideoBombApplication
import com.pelvevan.videobomb.job.DownloadVideoProgressJob
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The local Room database and the WorkManager scheduling of the progress download. */
@RunWith(RobolectricTestRunner::class)
class LocalDataTest {
  private val component = VideoBombApplication.component
  private val database = component.database()

  /** Room refuses the main thread (the test's thread), so database work runs on the io scheduler. */
  private fun <T : Any> io(block: () -> T): T = Single.fromCallable(block).subscribeOn(Schedulers.io()).blockingGet()

  @Test
  fun watchedMarkIsStoredAndReadBack() {
    val manager = component.progressManager()
    // Id 7 and the length of 400 seconds are the values the later checks depend on.
    val video = Video(7, 400, "Title", "Deck", "user", null, "https://example.com/7", null, null, null, null, ZonedDateTime.now())
    // Room writes go to the io scheduler; the third argument decides the watched mark, as the two
    // saver runs here show by setting and clearing isCompleted.
    io { ProgressRecordSaver(manager, video, true, false).run() }
    // Polling lets the manager's state catch up after run() returns.
    waitFor { manager.isCompleted(7) }
    assertEquals("Title", runBlocking { database.videoDao().observeByIds(listOf(7)).first() }.single().title)
    val row = runBlocking { database.usageStore().observeUsage().first() }.single()
    // The single usage row holds id 7, zero seconds and watched as 1, so marking alone stores no
    // time.
    assertEquals(listOf(7, 0, 1), listOf(row.videoId, row.timeSeconds, if (row.isWatched) 1 else 0))

    // Watching 61.999 s of 400 keeps the earlier mark; unmarking then keeps the watched seconds.
    manager.saveProgress(video, 61_999)
    // 61 999 ms is stored as 61 whole seconds: the milliseconds are truncated, not rounded.
    waitFor { manager.getWatchedSeconds(7) == 61 }
    assertEquals(true, manager.isCompleted(7))
    io { ProgressRecordSaver(manager, video, false, false).run() }
    waitFor { !manager.isCompleted(7) }
    assertEquals(61, manager.getWatchedSeconds(7))
  }

  @Test
  fun downloadQueueServesLowestPriorityFirstAndDeletes() {
    val queue = database.stateStore()
    fun entry(id: Int, quality: String, priority: Int) = LevelState().also { it.videoId = id; it.quality = quality; it.priority = priority }
    // getState returns one nullable row; listOfNotNull turns an empty queue into an empty list for
    // the final check.
    fun next() = io { listOfNotNull<LevelState>(queue.getState()) }.map { it.videoId to it.quality }
    // Priorities 2, 3 and 1 go in out of order; getState serves the lowest priority first, so
    // video 2 High comes out.
    io { listOf(entry(3, "HD", 2), entry(1, "Low", 3), entry(2, "High", 1)).forEach(queue::insert) }
    assertEquals(listOf(2 to "High"), next())
    io { queue.delete(2, "High") }
    assertEquals(listOf(3 to "HD"), next())
    // Saving the same video and quality again replaces its row.
    io { queue.insert(entry(3, "HD", 5)) }
    // After 3/HD is saved again with priority 5, 1/Low at priority 3 comes first, and the count of
    // 2 shows the row was replaced, not added.
    assertEquals(listOf(1 to "Low"), next())
    assertEquals(2, runBlocking { queue.observeStates().first() }.size)
    io { queue.delete(1, "Low"); queue.delete(3, "HD") }
    assertEquals(emptyList<Pair<Int, String>>(), next())
  }

  @Test
  fun progressDownloadIsScheduledOnlyForPremiumUsersWithSyncOn() {
    // Starts the manifest's providers once per application, so WorkManager is initialised before
    // getInstance.
    MainScreen.startApp()
    val workManager = WorkManager.getInstance(VideoBombApplication.context())
    fun states() = workManager.getWorkInfosForUniqueWork("download_progress").get().map { it.state }
    DownloadVideoProgressJob.enqueueDownloadProgress(true)
    // With first-launch settings the user is not premium, so no unique work is created.
    assertEquals(emptyList<WorkInfo.State>(), states())

    AppSettings.isPremiumUser = true
    DownloadVideoProgressJob.enqueueDownloadProgress(true)
    val work = workManager.getWorkInfosForUniqueWork("download_progress").get().single()
    assertEquals(WorkInfo.State.ENQUEUED, work.state)
    assertEquals(true, "download_progress" in work.tags)

    AppSettings.isSyncVideoProgressEnabled = false
    DownloadVideoProgressJob.enqueueDownloadProgress(true)
    // Turning sync off makes the same call cancel the enqueued unique work.
    assertEquals(listOf(WorkInfo.State.CANCELLED), states())
  }
}
