package com.pelvevan.videobomb

import com.pelvevan.videobomb.feature.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
    assertEquals(titles.take(activity.listAdapter.videos.size), screen.titles(activity))
    val menu = screen.categoryTitles(activity)
    assertTrue(menu.toString(), menu.containsAll(screen.server.items("categories").map { it["name"] }))
    assertTrue(menu.toString(), menu.containsAll(screen.server.items("shows").map { it["title"] }))
  }
}
