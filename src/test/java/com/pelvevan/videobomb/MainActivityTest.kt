package com.pelvevan.videobomb

import android.content.Intent
import android.os.Looper
import androidx.preference.PreferenceManager
import org.robolectric.RuntimeEnvironment
import com.pelvevan.videobomb.feature.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.api.StubApiServer

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  private val server = StubApiServer()

  @Before
  fun pointAppAtStub() {
    val app = RuntimeEnvironment.getApplication()
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.start()).commit()
  }

  @After
  fun stopStub() = server.shutdown()

  @Test
  fun launcherShowsStubVideosAndDrawerMenus() {
    val app = RuntimeEnvironment.getApplication()
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    assertEquals(MainActivity::class.java.name, launch.component!!.className)
    val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(launch)).setup().get()
    waitFor { activity.listAdapter.videos.isNotEmpty() }
    val titles = server.items("videos").map { it["name"] }
    assertEquals(titles.take(activity.listAdapter.videos.size), activity.listAdapter.videos.map { it.title })
    val menu = activity.binding.navigation.menu
    waitFor { (0 until menu.size()).any { menu.getItem(it).hasSubMenu() } }
    val menuTitles = (0 until menu.size()).flatMap { i ->
      menu.getItem(i).subMenu?.let { sub -> (0 until sub.size()).map { sub.getItem(it).title.toString() } } ?: emptyList()
    }
    assertTrue(menuTitles.toString(), menuTitles.containsAll(server.items("categories").map { it["name"] }))
  }

  private fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!condition()) {
      check(System.currentTimeMillis() < end) { "timed out" }
      Thread.sleep(20)
      shadowOf(Looper.getMainLooper()).idle()
    }
  }
}
