/*
 * Opens VideoActivity under Robolectric on videos fetched through the app's repository and drives
 * it with touches, clicks and lifecycle steps. Playback is advanced with play and waitFor until a
 * condition holds. The RealTimeAudioTrack shadow makes positions advance with Robolectric's clock,
 * so skips, scrubs and near-end checks see realistic positions.
 */
package com.pelvevan.videobomb.video

import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import app.download.AppSettings
import app.video.ScaleMode
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.pelvevan.videobomb.MainScreen
import com.pelvevan.videobomb.MainScreen.Companion.play
import com.pelvevan.videobomb.MainScreen.Companion.waitFor
import com.pelvevan.videobomb.R
import com.pelvevan.videobomb.VideoBombApplication
import com.pelvevan.videobomb.feature.detail.DetailActivity
import com.pelvevan.videobomb.feature.video.VideoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Jobs 49 to 52: the player screen on the stub's files and live stream. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RealTimeAudioTrack::class])
class VideoActivityTest {
  private val screen = MainScreen()
  private val component = VideoBombApplication.component
  /**
   * Property initialisers run in declaration order, so this unfiltered query runs after screen is
   * built; its first result is the video the tests use.
   */
  private val video = component.videoRepository().getVideos(null, null, null).blockingGet().results!!.first()

  @After
  fun stopStub() = screen.server.shutdown()

  /**
   * Passes the content and the optional quality as the "video" and "quality" extras; setup() takes
   * the activity through create, start and resume.
   */
  private fun open(content: Parcelable, quality: String? = null) = Robolectric.buildActivity(VideoActivity::class.java,
    Intent(screen.app, VideoActivity::class.java).putExtra("video", content).putExtra("quality", quality)).setup()

  private fun tap(view: View, x: Float, time: Long) {
    view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10f, 0))
    view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, 10f, 0))
  }

  @Test
  fun streamedQualityPlaysAndTheControlsWork() {
    val controller = open(video, "Low")
    val activity = controller.get()
    val player = activity.viewModel.primaryPlayer!!
    play { player.currentPosition > 2000 }
    assertFalse(activity.viewModel.useLocalFile)

    // A double tap on the right half skips forward, on the left half back, by the skip setting.
    val gestures = activity.requireViewById<ViewGroup>(R.id.video_root).getChildAt(1)
    // A tap at 0.75 of the width lands in the right half and skips forward; one at 0.25 lands in
    // the left half and skips back. Two taps 150 ms apart fall inside the platform's default 300
    // ms double-tap timeout.
    for ((x, step) in listOf(0.75f to AppSettings.skipMillis, 0.25f to -AppSettings.skipMillis)) {
      val before = player.currentPosition
      SystemClock.uptimeMillis().let { tap(gestures, gestures.width * x, it); tap(gestures, gestures.width * x, it + 150) }
      shadowOf(Looper.getMainLooper()).idle()
      // The 500 ms tolerance allows for playback moving on while the taps are handled: a 10 000 ms
      // skip from 3 000 ms passes anywhere from 12 500 to 13 500.
      assertEquals((before + step).toDouble(), player.currentPosition.toDouble(), 500.0)
    }

    val scale = activity.requireViewById<TextView>(R.id.scale_mode)
    // Each click moves to the next mode. Three clicks must visit CROP, STRETCH and FIT in that
    // order, checking both the stored setting and the view's resize mode.
    for (mode in listOf(ScaleMode.CROP, ScaleMode.STRETCH, ScaleMode.FIT)) {
      scale.performClick()
      assertEquals(mode, AppSettings.videoScaleType)
      assertEquals(mode.resizeMode, activity.requireViewById<PlayerView>(R.id.player_view).resizeMode)
    }

    // Moving on the time bar shows the preview and moves the preview player.
    activity.controls.show()
    shadowOf(Looper.getMainLooper()).idle()
    val bar = activity.controls.requireViewById<View>(R.id.exo_progress)
    val time = SystemClock.uptimeMillis()
    bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, bar.width * 0.1f, bar.height / 2f, 0))
    // Pressing at 10% and moving to 50% without lifting scrubs the bar and keeps the preview up
    // for the assertions.
    bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, bar.width * 0.5f, bar.height / 2f, 0))
    play { true }
    assertTrue(activity.requireViewById<View>(R.id.preview_view).isVisible)
    // The preview player must sit near the middle, within 5% of the duration: for 60 000 ms that
    // means 27 000 to 33 000.
    assertEquals(player.duration / 2.0, activity.viewModel.secondaryPlayer!!.currentPosition.toDouble(), player.duration * 0.05)
    bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, bar.width * 0.5f, bar.height / 2f, 0))

    // Leaving while playing goes on in picture-in-picture.
    play { player.isPlaying }
    // Signals the user leaving, then pauses; the activity must then be in picture-in-picture with
    // the player still set to play.
    controller.userLeaving().pause()
    assertTrue(activity.isInPictureInPictureMode && player.playWhenReady)
  }

  @Test
  fun failedSourceOffersRetryAndTheEndShowsItsMessage() {
    // Points the low-quality URL at a path the server holds no file for, so loading fails.
    val broken = open(video.copy(lowUrl = video.lowUrl!!.replace("/files/", "/missing/")), "Low").get()
    val message = broken.requireViewById<TextView>(R.id.message)
    play { message.isVisible }
    assertEquals(broken.getString(R.string.video_error_retry), message.text.toString())
    // Clicking the message retries: the message hides and the player returns to buffering.
    message.performClick()
    assertFalse(message.isVisible)
    assertEquals(Player.STATE_BUFFERING, broken.viewModel.primaryPlayer!!.playbackState)

    val activity = open(video, "Low").get()
    val player = activity.viewModel.primaryPlayer!!
    play { player.isPlaying }
    player.seekTo(player.duration - 1000)
    play { activity.requireViewById<View>(R.id.message).isVisible }
    assertEquals(Player.STATE_ENDED, player.playbackState)
    assertEquals(activity.getString(R.string.video_ended), activity.requireViewById<TextView>(R.id.message).text.toString())
  }

  @Test
  fun leavingAt95PercentCountsAsWatched() {
    val controller = open(video, "High")
    val player = controller.get().viewModel.primaryPlayer!!
    play { player.isPlaying }
    // lengthSeconds × 960 ms is 96% of the length, past the 95% mark, so a 100 s video is sought
    // to 96 000 ms.
    player.seekTo(video.lengthSeconds * 960L)
    play { player.isPlaying && player.currentPosition > video.lengthSeconds * 960L }
    // Completion is recorded asynchronously after the pause, so it is awaited.
    controller.pause()
    waitFor { component.progressManager().isCompleted(video.id) }

    val main = screen.open()
    // Position 0 holds the live row, as liveRowPlaysTheLivePlaylist shows, so the first video sits
    // at position 1.
    waitFor { main.binding.videoList.findViewHolderForAdapterPosition(1) != null }
    assertEquals(1f, main.binding.videoList.findViewHolderForAdapterPosition(1)!!.itemView.requireViewById<View>(R.id.watched_icon).alpha)
    val detail = Robolectric.buildActivity(DetailActivity::class.java, Intent(screen.app, DetailActivity::class.java).putExtra("video", video)).setup().get()
    waitFor { detail.binding.watchStatus.text.toString() == detail.getString(R.string.watched) }
  }

  @Test
  fun liveRowPlaysTheLivePlaylist() {
    val main = screen.open()
    waitFor { main.binding.videoList.findViewHolderForAdapterPosition(0) != null }
    main.binding.videoList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    // Starts the activity from the intent the row's click produced, as the system would.
    val activity = Robolectric.buildActivity(VideoActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    val player = activity.viewModel.primaryPlayer!!
    play { player.isCurrentWindowLive }
    // A live stream gets no second player for previews.
    assertEquals(null, activity.viewModel.secondaryPlayer)
  }
}
