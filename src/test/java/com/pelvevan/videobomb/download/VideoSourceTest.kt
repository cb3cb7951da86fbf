/*
 * Tests two things against the stub server: the size lookup for each quality and the choice of the
 * player's media source. ResolveQualityFunction gives a size request per quality, or null for a
 * quality the video lacks. VideoViewModel.createMediaSource picks a local file, the network URL or
 * an HLS source, depending on the file store's state and on whether the video is live.
 */
package com.pelvevan.videobomb.download

import android.net.Uri
import app.download.DownloadStartTask
import app.download.ResolveQualityFunction
import app.video.VideoViewModel
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.pelvevan.videobomb.MainScreen
import com.pelvevan.videobomb.MainScreen.Companion.waitFor
import com.pelvevan.videobomb.VideoBombApplication
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.api.StubApiServer

/** Jobs 31 and 49: the downloads dialog's size requests and the player's media source. */
@RunWith(RobolectricTestRunner::class)
class VideoSourceTest {
  private val screen = MainScreen()
  private val component = VideoBombApplication.component
  private val videos = component.videoRepository().getVideos(null, null, null).blockingGet().results!!

  @After
  fun stopStub() = screen.server.shutdown()

  /**
   * The URI the player will play, read from the source's media item.
   */
  private fun MediaSource.uri() = mediaItem.playbackProperties!!.uri.toString()

  @Test
  fun sizeIsContentLengthAndMissingQualitiesHaveNone() {
    // A video without an HD URL, so one quality is surely missing.
    val video = videos.first { it.hdUrl == null }
    val sizes = ResolveQualityFunction(component.videoSourceCache(), video)
    // The Low size equals the stub's file length for the video's duration.
    assertEquals(StubApiServer.fileLength(video.lengthSeconds), sizes("Low")!!.request.blockingGet())
    assertNull(sizes("HD"))
    assertNull(sizes("Mobile"))
  }

  @Test
  fun playerUsesDownloadedFileElseNetworkAndLiveStreamAsHls() {
    val video = videos.first()
    val store = component.videoFileStore()
    val model = VideoViewModel(screen.app).also { it.video = video }
    // A one-byte file is enough for High to count as downloaded while no download of it is queued.
    val file = store.getFile(video, "High").apply { writeBytes(ByteArray(1)) }
    assertEquals(Uri.fromFile(file).toString(), model.createMediaSource("High").uri())
    assertTrue(model.useLocalFile)
    // Low has no file, so it plays from lowUrl.
    assertEquals(video.lowUrl, model.createMediaSource("Low").uri())

    // A file whose download is still queued is partial, so the network copy plays.
    Completable.fromAction(DownloadStartTask(store, video, "High", screen.app)).subscribeOn(Schedulers.io()).blockingAwait()
    // Once the High download is registered, the existing file counts as partial.
    waitFor { store.isRegistered(video, "High") }
    val queued = model.createMediaSource("High")
    assertTrue(queued is ProgressiveMediaSource)
    assertEquals(video.highUrl, queued.uri())

    val live = component.videoRepository().getLiveStream().blockingGet().video!!
    model.video = live
    // A live video plays its streamUrl as HLS even when High is asked for.
    val hls = model.createMediaSource("High")
    assertTrue(hls is HlsMediaSource)
    assertEquals(live.streamUrl, hls.uri())
  }
}
