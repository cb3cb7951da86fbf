package com.pelvevan.videobomb

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.text.format.Formatter
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.pelvevan.videobomb.MainScreen.Companion.waitFor
import com.pelvevan.videobomb.feature.detail.DetailActivity
import com.pelvevan.videobomb.feature.video.VideoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.api.StubApiServer

@RunWith(RobolectricTestRunner::class)
class DetailActivityTest {
  private val screen = MainScreen()
  private val first = screen.server.items("videos").first()

  @After
  fun stopStub() = screen.server.shutdown()

  /** Opens the first video through a deep link and waits until its details show. */
  private fun open(): DetailActivity {
    val intent = Intent(screen.app, DetailActivity::class.java).setData(Uri.parse("https://example.com/videos/" + first["id"]))
    return Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get().also { activity ->
      waitFor { activity.viewModel.video != null && activity.binding.title.text.isNotEmpty() }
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
    shadowOf(Looper.getMainLooper()).idle()
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    waitFor { activity.binding.watchStatus.text.toString() == activity.getString(R.string.watched) }
  }

  @Test
  fun playStartsVideoActivityWithSelectedQuality() {
    val activity = open()
    activity.binding.fab.performClick()
    shadowOf(Looper.getMainLooper()).idle()
    val started = shadowOf(activity).nextStartedActivity
    assertEquals(VideoActivity::class.java.name, started.component!!.className)
    assertEquals(activity.binding.qualitySpinner.selectedItem, started.getStringExtra("quality"))
  }

  @Test
  fun downloadsDialogShowsFileSizes() {
    val activity = open()
    // Setting premium needs Firebase, which tests don't start, so the request the gate sends on is sent directly.
    activity.viewModel.playRequests.onNext(activity.viewModel.video!!)
    waitFor { activity.progressDialog != null }
    val dialog = activity.progressDialog!!
    waitFor { dialog.findViewById<TextView>(R.id.size)?.text?.isNotEmpty() == true }
    assertEquals(Formatter.formatShortFileSize(activity, StubApiServer.FILE_LENGTH.toLong()), dialog.findViewById<TextView>(R.id.size)!!.text.toString())
  }
}
