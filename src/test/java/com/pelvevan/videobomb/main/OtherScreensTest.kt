/*
 * Builds the search, settings and continue-watching activities directly under Robolectric and
 * checks them against the videos the screen's server serves. Each test shuts that server down
 * afterwards. Lists are compared through titles, which reads the adapter's data, and asynchronous
 * loads are awaited with waitFor. Settings are checked by their effects: an app event and the
 * default night mode.
 */
package com.pelvevan.videobomb.main

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import app.events.AppEvents
import app.videolist.VideoListAdapter
import com.pelvevan.videobomb.MainScreen
import com.pelvevan.videobomb.MainScreen.Companion.waitFor
import com.pelvevan.videobomb.R
import com.pelvevan.videobomb.VideoBombApplication
import com.pelvevan.videobomb.feature.continuewatching.ContinueWatchingActivity
import com.pelvevan.videobomb.feature.search.SearchActivity
import com.pelvevan.videobomb.feature.settings.SettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ui.settings.SettingsFragment
import util.AppEvent

/** The screens reached from the main screen's menu and drawer: search, settings, continue watching. */
@RunWith(RobolectricTestRunner::class)
class OtherScreensTest {
  /**
   * JUnit builds a fresh instance for each test, so every test gets its own MainScreen and server.
   */
  private val screen = MainScreen()

  @After
  fun stopStub() = screen.server.shutdown()

  /**
   * Reads titles from the adapter's data rather than from bound views, so items that are not laid
   * out still count.
   */
  private fun titles(list: RecyclerView) = (list.adapter as VideoListAdapter).videos.map { it.title }

  @Test
  fun searchListsTheVideosMatchingTheText() {
    val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
    val query = activity.requireViewById<EditText>(R.id.search_query)
    val results = activity.requireViewById<RecyclerView>(R.id.search_results)
    val empty = activity.requireViewById<View>(R.id.search_empty)
    // Expected titles use the same test as the search: name and deck joined by a space and matched
    // without regard to case. The assertion also requires the server's listing order.
    val matches = screen.server.items("videos").filter { "${it["name"]} ${it["deck"]}".contains("neon drift", true) }.map { it["name"] }
    query.setText("Neon Drift")
    query.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    waitFor { results.visibility == View.VISIBLE }
    assertEquals(matches, titles(results))
    query.setText("no such video")
    query.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    // With no match the list stays visible but empty while the empty view is shown as well, so
    // both are awaited before the list is checked.
    waitFor { empty.visibility == View.VISIBLE && results.visibility == View.VISIBLE }
    assertEquals(emptyList<String>(), titles(results))
  }

  @Test
  fun settingsShowVersionAndApplyListStyleAndTheme() {
    // Robolectric starts no manifest providers; this one initialises WorkManager as on a device.
    Robolectric.setupContentProvider(InitializationProvider::class.java, screen.app.packageName + ".androidx-startup")
    val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
    val fragment = activity.supportFragmentManager.fragments.single() as SettingsFragment
    assertEquals("2.9.19", fragment.findPreference<Preference>(activity.getString(R.string.pref_version))!!.summary)
    // The test subscribes before the switch changes so its event is caught; assertValue then
    // demands exactly one event.
    val events = AppEvents.events.test()
    fragment.findPreference<SwitchPreferenceCompat>(activity.getString(R.string.pref_use_small_list_items))!!.isChecked = true
    events.assertValue(AppEvent.LIST_ITEM_STYLE)
    // ListPreference values are strings, so the night mode constant is written as text, and the
    // app must turn it back into the default night mode.
    fragment.findPreference<ListPreference>(activity.getString(R.string.pref_theme_id))!!.value = AppCompatDelegate.MODE_NIGHT_YES.toString()
    assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
  }

  @Test
  fun continueWatchingListsAVideoWithSavedProgress() {
    val component = VideoBombApplication.component
    // Loads the fourth served video through the app's repository so the saved progress refers to
    // the app's own model; blockingGet waits for it.
    val video = component.videoRepository().video(screen.server.items("videos")[3]["id"].toString()).blockingGet().results!!
    component.progressManager().saveProgress(video, 60_000)
    val activity = Robolectric.buildActivity(ContinueWatchingActivity::class.java).setup().get()
    val list = activity.requireViewById<RecyclerView>(R.id.continue_watching_list)
    // The list loads asynchronously and must end up holding exactly this one title.
    waitFor { titles(list) == listOf(video.title) }
  }
}
