/*
 * Robolectric tests of the main screen against the test API server. They check that launch lists
 * the server's videos and fills the drawer menus. They check that linking with a code logs in and
 * that a second code switches to a different key. They also check that the drawer header
 * background can draw at a given size. Each test gets its own MainScreen, and stopStub shuts its
 * server down.
 */
package com.pelvevan.videobomb

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import app.download.AppSettings
import com.pelvevan.videobomb.MainScreen.Companion.waitFor
import com.pelvevan.videobomb.feature.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  private val screen = MainScreen()

  @After
  fun stopStub() = screen.server.shutdown()

  @Test
  fun launcherShowsStubVideosAndDrawerMenus() {
    assertEquals(MainActivity::class.java.name, screen.launch.component!!.className)
    val activity = screen.open()
    val titles = screen.server.items("videos").map { it["name"] }
    // Only the first page is in the adapter, so the expected titles are cut to its size.
    assertEquals(titles.take(activity.listAdapter.videos.size), screen.titles(activity))
    val menu = screen.categoryTitles(activity)
    // The menu is the failure message, so a failed check prints what the drawer actually held.
    assertTrue(menu.toString(), menu.containsAll(screen.server.items("categories").map { it["name"] }))
    assertTrue(menu.toString(), menu.containsAll(screen.server.items("shows").map { it["title"] }))
  }

  @Test
  fun drawerHeaderLinkCodeLogsInAndLaterRequestsCarryTheKey() {
    val activity = screen.open()
    val repository = VideoBombApplication.component.videoRepository()
    // The helper clicks the header, types the code into the dialog's custom EditText and confirms.
    // It then waits for a snackbar that is different from the one shown before and carries the
    // success text, so an earlier success cannot satisfy the wait.
    fun link(code: String) {
      val before = activity.snackbar
      activity.navBinding.clickTarget.performClick()
      shadowOf(Looper.getMainLooper()).idle()
      val dialog = ShadowDialog.getLatestDialog() as AlertDialog
      (dialog.requireViewById<FrameLayout>(androidx.appcompat.R.id.custom).getChildAt(0) as EditText).setText(code)
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
      waitFor { activity.snackbar !== before && activity.snackbar?.view?.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text == activity.getString(R.string.log_in_successful) }
    }
    link("LINK-1")
    val key = AppSettings.apiKey
    // The stub keeps saved progress per linked account and refuses other keys.
    assertEquals(emptyList<Any>(), repository.getSavedProgress().blockingGet().savedTimes)
    link("LINK-2")
    assertNotEquals(key, AppSettings.apiKey)
    // After the second link, saved progress is read under the new key and is empty for that
    // account.
    assertEquals(emptyList<Any>(), repository.getSavedProgress().blockingGet().savedTimes)
  }

  @Test
  fun drawerHeaderBackgroundDrawsWithRoomForOneIcon() {
    val background = screen.open().navBinding.root.getChildAt(0)
    val icon = AppCompatResources.getDrawable(background.context, R.drawable.ic_bomb)!!
    // The size is five icons wide and one and a half icons tall: a 24 px icon gives 120 by 36.
    val (width, height) = icon.intrinsicWidth * 5 to icon.intrinsicHeight * 3 / 2
    background.layout(0, 0, width, height)
    // There is no assertion, so the test passes if layout and drawing at this size throw nothing.
    background.draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)))
  }
}
