/*
 * Robolectric tests of the detail screen against the test API server. They cover deep-link
 * display, the watch toggle, playback of a downloaded file with its saved position, and the file
 * sizes in the downloads dialog. Each test opens the screen through open(), which deep-links to
 * the server's first video and polls with waitFor until the asynchronous load has filled the
 * views. stopStub shuts the server down after each test.
 */
package com.pelvevan.videobomb

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.text.format.Formatter
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.download.AppSettings
import com.pelvevan.videobomb.MainScreen.Companion.play
import com.pelvevan.videobomb.MainScreen.Companion.waitFor
import com.pelvevan.videobomb.feature.detail.DetailActivity
import com.pelvevan.videobomb.feature.video.VideoActivity
import com.pelvevan.videobomb.video.RealTimeAudioTrack
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.api.StubApiServer

@RunWith(RobolectricTestRunner::class)
class DetailActivityTest {
  /**
   * JUnit makes a new instance for each test, so each test gets its own MainScreen and server.
   */
  private val screen = MainScreen()
  /**
   * The first server video as a field map, read by its id, name, deck and length_seconds keys.
   */
  private val first = screen.server.items("videos").first()

  @After
  fun stopStub() = screen.server.shutdown()

  /** Opens the first video through a deep link and waits until its details show. */
  private fun open(): DetailActivity {
    // The video's id is the last path segment of the deep link, so the activity must parse the id
    // from the Uri.
    val intent = Intent(screen.app, DetailActivity::class.java).setData(Uri.parse("https://example.com/videos/" + first["id"]))
    // setup() drives the activity through create, start and resume. The title is also awaited
    // because selectedVideo can be set before the views are bound.
    return Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get().also { activity ->
      waitFor { activity.viewModel.selectedVideo != null && activity.binding.title.text.isNotEmpty() }
    }
  }

  @Test
  fun deepLinkShowsVideoDetails() {
    val activity = open()
    assertEquals(first["name"], activity.binding.title.text.toString())
    assertEquals(first["deck"], activity.binding.deck.text.toString())
    assertEquals(listOf("Low", "High", "HD"), (0 until activity.binding.qualitySpinner.adapter.count).map { activity.binding.qualitySpinner.adapter.getItem(it) })
    assertEquals(activity.getString(R.string.not_watched), activity.binding.watchStatus.text.toString())
  }

  @Test
  fun watchToggleMarksVideoWatched() {
    val activity = open()
    activity.binding.watchStatus.performClick()
    // Idling the main looper runs the posted work, so the confirmation dialog exists before it is
    // looked up.
    shadowOf(Looper.getMainLooper()).idle()
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    waitFor { activity.binding.watchStatus.text.toString() == activity.getString(R.string.watched) }
  }

  @Test
  @Config(shadows = [RealTimeAudioTrack::class])
  fun playButtonPlaysDownloadedFileAndLeavingSavesPosition() {
    val activity = open()
    val video = activity.viewModel.selectedVideo!!
    val quality = activity.binding.qualitySpinner.selectedItem.toString()
    // Writing a file of the matching length at the store's path for this video and quality makes
    // the screen treat the video as downloaded.
    VideoBombApplication.component.videoFileStore().getFile(video, quality).writeBytes(StubApiServer.fileBytes(video.lengthSeconds))
    activity.binding.fab.performClick()
    shadowOf(Looper.getMainLooper()).idle()
    // Robolectric records started activities instead of launching them, so the intent is read here
    // and launched by hand below.
    val started = shadowOf(activity).nextStartedActivity
    assertEquals(VideoActivity::class.java.name, started.component!!.className)
    assertEquals(quality, started.getStringExtra("quality"))

    val screen = Robolectric.buildActivity(VideoActivity::class.java, started).setup()
    val player = screen.get().viewModel.primaryPlayer!!
    play { player.currentPosition > 2000 }
    assertTrue(screen.get().viewModel.useLocalFile && player.isPlaying)
    // Pausing is what saves the position. The save runs asynchronously, so the next line polls for
    // it.
    screen.pause()
    val progress = VideoBombApplication.component.progressManager()
    waitFor { progress.getWatchedMillis(video.id) > 0 }
    // The saved value is expected in whole seconds: for example, 2345 ms becomes 2345 / 1000 *
    // 1000 = 2000.
    assertEquals(player.currentPosition / 1000 * 1000, progress.getWatchedMillis(video.id))
  }

  @Test
  fun downloadsDialogShowsFileSizes() {
    // The download status opens the dialog for a linked premium account; the premium flag is set here.
    AppSettings.setApiKey("linked-key")
    // Both settings are set before open(), so the activity reads them when it starts.
    AppSettings.isPremiumUser = true
    val activity = open()
    activity.binding.downloadStatus.performClick()
    waitFor { activity.downloadsDialog != null }
    val dialog = activity.downloadsDialog!!
    waitFor { dialog.findViewById<TextView>(R.id.size)?.text?.isNotEmpty() == true }
    // The expected text uses the same length-to-bytes rule as the server and the platform's short
    // size format.
    assertEquals(Formatter.formatShortFileSize(activity, StubApiServer.fileLength(first["length_seconds"] as Int)), dialog.findViewById<TextView>(R.id.size)!!.text.toString())
  }
}
