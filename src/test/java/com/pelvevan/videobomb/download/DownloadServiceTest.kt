package com.pelvevan.videobomb.download

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import app.download.DownloadDeleteTask
import app.download.DownloadStartTask
import app.events.DownloadProgressEvents
import app.events.DownloadStopEvents
import app.model.Video
import app.service.StopReason
import com.pelvevan.videobomb.MainScreen
import com.pelvevan.videobomb.MainScreen.Companion.waitFor
import com.pelvevan.videobomb.R
import com.pelvevan.videobomb.VideoBombApplication
import com.pelvevan.videobomb.service.VideoDownloadService
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import stubs.api.StubApiServer

/** Jobs 33, 34, 42, 43, 44: queueing, running, resuming, pausing, cancelling and deleting a download. */
@RunWith(RobolectricTestRunner::class)
class DownloadServiceTest {
  private val screen = MainScreen()
  private val app = screen.app
  private val store = VideoBombApplication.component.videoFileStore()
  private val video = VideoBombApplication.component.videoRepository().getVideos(null, null, null).blockingGet().results!!.first()
  private val file get() = store.getFile(video, "High")
  private val fileLength = StubApiServer.fileLength(video.lengthSeconds)
  private val stubBytes = StubApiServer.fileBytes(video.lengthSeconds)

  @After
  fun stopStub() = screen.server.shutdown()

  private fun onWifi() = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))

  /** Runs [task] as the detail screen's click listeners do: on the io scheduler. */
  private fun io(task: Action) = Completable.fromAction(task).subscribeOn(Schedulers.io()).blockingAwait()

  /** Queues a quality as StartDownloadClickListener does; returns the service start it asked for. */
  private fun queue(quality: String = "High", of: Video = video): Intent {
    io(DownloadStartTask(store, of, quality, app))
    return shadowOf(app).nextStartedService.also { assertEquals(VideoDownloadService::class.java.name, it.component!!.className) }
  }

  private fun rows() = runBlocking { store.database.stateStore().observeStates().first() }.map { it.videoId to it.quality }

  /** Runs the service for [start] until it stops itself; [onFirstProgress] runs on the download thread mid-transfer. */
  private fun run(start: Intent, onFirstProgress: (VideoDownloadService) -> Unit = {}): VideoDownloadService {
    val controller = Robolectric.buildService(VideoDownloadService::class.java, start)
    val hook = DownloadProgressEvents.progress.take(1).subscribe { onFirstProgress(controller.get()) }
    controller.create().startCommand(0, 1)
    waitFor { shadowOf(controller.get()).isStoppedBySelf }
    hook.dispose()
    return controller.get()
  }

  private fun waitForCompleteFile(expected: ByteArray) {
    waitFor { file.length() == fileLength && rows().isEmpty() && store.isDownloaded(video, "High") }
    assertArrayEquals(expected, file.readBytes())
  }

  @Test
  fun downloadWritesStubBytesAndLeavesQueue() {
    onWifi()
    val start = queue()
    assertEquals(listOf(video.id to "High"), rows())
    run(start)
    waitForCompleteFile(stubBytes)
  }

  @Test
  fun urlWithAQueryStringDownloadsToTheQualitysFile() {
    onWifi()
    run(queue(of = video.copy(highUrl = "${video.highUrl}?session=1")))
    waitForCompleteFile(stubBytes)
  }

  @Test
  fun partialFileIsResumedWithRangeAndAppended() {
    onWifi()
    // The kept part differs from the stub's bytes, so a download that starts again at byte 0 shows.
    val kept = 100_000
    val expected = stubBytes.copyOf().also { for (i in 0 until kept) it[i] = (it[i].toInt() xor 0xFF).toByte() }
    file.writeBytes(expected.copyOf(kept))
    run(queue())
    waitForCompleteFile(expected)
  }

  @Test
  fun wifiOnlyDownloadDoesNotStartOnMeteredNetwork() {
    // Robolectric's default network is mobile data; "only download on Wi-Fi" is on by default.
    run(queue())
    assertFalse(file.exists())
    assertEquals(listOf(video.id to "High"), rows())
  }

  @Test
  fun notificationPauseKeepsPartAndCancelRemovesIt() {
    onWifi()
    val reasons = DownloadStopEvents.stopReasons.test()
    /** Sends the running notification's action [index] (0 Pause, 1 Cancel) and lets the stop reach the transfer. */
    fun press(service: VideoDownloadService, index: Int) {
      shadowOf(service).lastForegroundNotification.actions[index].actionIntent.send()
      reasons.awaitCount(index + 1)
      Thread.sleep(500)
    }
    val service = run(queue()) { press(it, 0) }
    assertEquals(listOf(StopReason.STOP_REASON_PAUSED), reasons.values())
    assertTrue(file.length() in 1 until fileLength)
    assertEquals(listOf(video.id to "High"), rows())
    assertFalse(store.isDownloaded(video, "High"))

    // The paused notification's Resume action restarts the service, whose Cancel action removes everything.
    val notifications = shadowOf(service.notificationManager)
    waitFor { notifications.getNotification(video.id)?.actions?.singleOrNull()?.title == app.getString(R.string.resume) }
    run(shadowOf(notifications.getNotification(video.id).actions.single().actionIntent).savedIntent) { press(it, 1) }
    assertEquals(listOf(StopReason.STOP_REASON_PAUSED, StopReason.STOP_REASON_CANCELLED), reasons.values().distinct())
    // A cancelled download must not be picked up again from the queue and finished.
    waitFor { rows().isEmpty() && !file.exists() }
  }

  @Test
  fun deleteRemovesOnlyThatQualitysRowAndFile() {
    queue("Low")
    queue("High")
    file.writeBytes(stubBytes.copyOf(1000))
    io(DownloadDeleteTask(video, "High", store))
    assertEquals(listOf(video.id to "Low"), rows())
    assertFalse(file.exists())
  }
}
