/*
 * Drives the main activity against the stub API and checks the list it shows. Each test opens the
 * screen through MainScreen and acts as a user would: through the drawer, scrolling, the retry
 * button, the refresh listener or a row click. It then polls with waitFor until the adapter or
 * views settle. Expected titles come from the stub's raw items, and pageSize writes the page size
 * to the default preferences before the list loads.
 */
package com.pelvevan.videobomb.main

import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.preference.PreferenceManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.download.AppSettings
import app.model.Video
import com.pelvevan.videobomb.MainScreen
import com.pelvevan.videobomb.MainScreen.Companion.waitFor
import com.pelvevan.videobomb.R
import com.pelvevan.videobomb.feature.detail.DetailActivity
import com.pelvevan.videobomb.feature.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The main screen's list jobs: drawer filters, paging, refresh and errors, live row, opening a video. */
@RunWith(RobolectricTestRunner::class)
class MainListJobsTest {
  private val screen = MainScreen()
  private val videos = screen.server.items("videos")
  private val category = screen.server.items("categories").first()
  private val show = screen.server.items("shows").first()

  @After
  fun stopStub() = screen.server.shutdown()

  /**
   * commit writes at once, so a load started right after reads the new size.
   */
  private fun pageSize(size: String) = PreferenceManager.getDefaultSharedPreferences(screen.app).edit()
    .putString(screen.app.getString(R.string.pref_num_videos_to_load), size).commit()

  /**
   * Stub video names in stub order, kept where the membership test passes.
   */
  private fun titlesWhere(belongs: (Map<String, Any>) -> Boolean) = videos.filter(belongs).map { it["name"] }

  private fun inCategory(video: Map<String, Any>) = (video["video_categories"] as List<*>).contains(category["id"])

  /**
   * Finds a drawer item by title across every submenu, where the categories and shows sit.
   */
  private fun drawerItem(activity: MainActivity, title: Any?): MenuItem = activity.binding.navigation.menu.let { menu ->
    (0 until menu.size()).mapNotNull { menu.getItem(it).subMenu }.flatMap { sub -> (0 until sub.size()).map(sub::getItem) }
  }.first { it.title.toString() == title }

  @Test
  fun drawerCategoryOrShowShowsOnlyItsVideos() {
    val activity = screen.open()
    assertEquals(true, activity.binding.navigation.menu.findItem(R.id.nav_all_videos).isChecked)
    // Categories are titled by name and shows by title; each pair joins a title with the test for
    // which videos belong to it.
    val choices = listOf<Pair<Any?, (Map<String, Any>) -> Boolean>>(
      category["name"] to ::inCategory,
      show["title"] to { video -> video["video_show"] == show["id"] })
    for ((title, belongs) in choices) {
      activity.onNavigationItemSelected(drawerItem(activity, title))
      // Selecting an item reloads the list, so the test waits until the adapter holds exactly the
      // matching videos.
      waitFor { screen.titles(activity) == titlesWhere(belongs) }
      assertEquals(title, activity.title.toString())
    }

    // The drawer's first item, checked at first, leads back to all videos.
    val allVideos = activity.binding.navigation.menu.findItem(R.id.nav_all_videos)
    assertEquals(activity.getString(R.string.all_videos), allVideos.title.toString())
    assertEquals(true, allVideos.isCheckable)
    activity.onNavigationItemSelected(allVideos)
    // All videos come back as one page of the configured size.
    waitFor { screen.titles(activity) == titlesWhere { true }.take(AppSettings.numberOfVideosToLoad) }
    assertEquals(allVideos.title, activity.title.toString())
  }

  @Test
  fun scrollingAppendsPagesAndStopsAtTheTotal() {
    // Seven per page splits the stub's videos over several pages.
    pageSize("7")
    val activity = screen.open()
    val all = titlesWhere { true }
    assertEquals(all.take(7), screen.titles(activity))
    val list = activity.binding.videoList
    // Each scroll can fetch the next page; the loop ends once every stub video is listed.
    waitFor { list.scrollBy(0, 10_000); screen.titles(activity).size == all.size }
    // The footer tells that the list has ended, and scrolling on asks for nothing more.
    waitFor {
      list.scrollBy(0, 10_000)
      // The last adapter position is the footer, whose error_text shows the ended message.
      list.findViewHolderForAdapterPosition(activity.listAdapter.itemCount - 1)?.itemView
        ?.findViewById<TextView>(R.id.error_text)?.text?.toString() == activity.getString(R.string.endless_videos_ended)
    }
    // Further scrolling added nothing past the total.
    assertEquals(all, screen.titles(activity))
  }

  @Test
  fun apiErrorShowsRetryThenRetryAndRefreshReload() {
    // The stub answers a negative page size with an error status (a 400), as an API error.
    pageSize("-1")
    // Built directly, because screen.open would wait for a list that never loads.
    val activity = Robolectric.buildActivity(MainActivity::class.java, screen.launch).setup().get()
    waitFor { activity.binding.infoContainer.isVisible && activity.binding.infoButton.isVisible }
    assertEquals(activity.getString(R.string.videos_error), activity.binding.infoText.text.toString())
    val all = titlesWhere { true }
    pageSize("7")
    // Retry reloads with the page size stored at that moment, now 7.
    activity.binding.infoButton.performClick()
    waitFor { screen.titles(activity) == all.take(7) && activity.binding.videoContainer.isVisible }
    // A swipe ends in the layout's refresh listener.
    pageSize("10")
    // SwipeRefreshLayout offers no public way to fire its listener, so the private field is read
    // and onRefresh called directly.
    val swipe = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    (swipe.get(activity.binding.videoContainer) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    // The refresh loads with page size 10 and ends with the spinner off.
    waitFor { screen.titles(activity) == all.take(10) && !activity.binding.videoContainer.isRefreshing }
  }

  @Test
  fun liveStreamRowIsFirst() {
    val activity = screen.open()
    val list = activity.binding.videoList
    // The live stream of stubs/server/resources/stub-data.json.
    waitFor { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.title)?.text?.toString() == "Live: Friday Night Stream" }
    assertEquals(0, activity.listAdapter.getItemViewType(0))
    // The first stub video sits at position 1, one below the live row.
    assertEquals(videos.first()["name"], list.findViewHolderForAdapterPosition(1)!!.itemView.requireViewById<TextView>(R.id.title).text.toString())

    // A new list with the first video renamed rebinds that video's row, below the live row.
    val renamed = activity.listAdapter.videos.first().copy(title = "Renamed")
    // The new list differs from the current one only in the first title.
    activity.listAdapter.setVideos(listOf(renamed) + activity.listAdapter.videos.drop(1))
    fun title(position: Int) = list.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView>(R.id.title)?.text?.toString()
    waitFor { title(1) == "Renamed" }
    // Rebinding the renamed row left the live row in place.
    assertEquals("Live: Friday Night Stream", title(0))
  }

  /** A phone 411 dp wide has room for the refresh action in the toolbar. */
  @Test
  @Config(qualifiers = "w411dp")
  fun refreshActionShowsOnlyTheProgressWhileRefreshing() {
    val activity = screen.open()
    val refreshIcon = activity.requireViewById<View>(R.id.refresh_icon)
    val progressIcon = activity.requireViewById<View>(R.id.progress_icon)
    fun states() = listOf(refreshIcon, progressIcon).map { it.visibility to it.alpha }
    // Waits until the toolbar has laid out the refresh action.
    waitFor { refreshIcon.width > 0 }
    activity.refreshState.refreshProvider!!.setRefreshing(true)
    // play advances Robolectric's clock as it polls, so timed visibility and alpha changes can
    // finish: refreshing leaves only the progress icon shown and opaque.
    MainScreen.play { states() == listOf(View.GONE to 0f, View.VISIBLE to 1f) }
    activity.refreshState.refreshProvider!!.setRefreshing(false)
    MainScreen.play { states() == listOf(View.VISIBLE to 1f, View.GONE to 0f) }
  }

  @Test
  fun tappingAVideoRowOpensItsDetails() {
    val activity = screen.open()
    val list = activity.binding.videoList
    // Row 0 is the live stream, row 1 the newest video.
    waitFor { activity.listAdapter.getLiveStreamCount() == 1 && list.findViewHolderForAdapterPosition(1) != null }
    list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
    val started = shadowOf(activity).nextStartedActivity
    assertEquals(DetailActivity::class.java.name, started.component!!.className)
    // The detail intent carries the tapped video as the parcelable extra "video".
    assertEquals(activity.listAdapter.videos[0], started.getParcelableExtra<Video>("video"))
  }
}
