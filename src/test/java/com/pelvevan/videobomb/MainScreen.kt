package com.pelvevan.videobomb

import android.content.Intent
import android.os.Looper
import androidx.preference.PreferenceManager
import com.pelvevan.videobomb.feature.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.api.StubApiServer

/** Starts the stub API, points the app at it and opens the launcher activity until its list shows. */
class MainScreen(val server: StubApiServer = StubApiServer()) {
  val app: VideoBombApplication = RuntimeEnvironment.getApplication() as VideoBombApplication
  val launch: Intent

  init {
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_base_url", server.start()).commit()
    launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
  }

  fun open(): MainActivity = Robolectric.buildActivity(MainActivity::class.java, Intent(launch)).setup().get().also { activity ->
    waitFor { activity.listAdapter.videos.isNotEmpty() && categoryTitles(activity).isNotEmpty() }
  }

  fun titles(activity: MainActivity) = activity.listAdapter.videos.map { it.title }

  /** The titles of the drawer's submenu items: the categories and the shows. */
  fun categoryTitles(activity: MainActivity) = activity.binding.navigation.menu.let { menu ->
    (0 until menu.size()).mapNotNull { menu.getItem(it).subMenu }
      .map { sub -> (0 until sub.size()).map { sub.getItem(it).title.toString() } }
  }.flatten()

  companion object {
    fun waitFor(condition: () -> Boolean) {
      val end = System.currentTimeMillis() + 20_000
      while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
      }
    }
  }
}
