package com.pelvevan.videobomb

import android.app.Application
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.preference.PreferenceManager
import app.download.AppSettings
import com.pelvevan.videobomb.feature.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.Instant
import stubs.api.StubApiServer

/** Starts the stub API, points the app at it and opens the launcher activity until its list shows. */
class MainScreen(val server: StubApiServer = StubApiServer()) {
  val app: VideoBombApplication = RuntimeEnvironment.getApplication() as VideoBombApplication
  val launch: Intent

  init {
    startApp()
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
    private var startedApp: Application? = null

    /**
     * Starts the test's application as a device starts a new install, once per application:
     * AppSettings, an object that outlives the test before, starts from the settings of a first
     * launch, and the manifest's content providers, which Robolectric doesn't run, run highest
     * initOrder first (FirebaseInitProvider, then androidx.startup's for WorkManager).
     */
    fun startApp() {
      val app = RuntimeEnvironment.getApplication()
      if (startedApp === app) return
      startedApp = app
      AppSettings.preferences.edit().clear().commit()
      AppSettings.firstLaunchTime = Instant.now()
      app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        .sortedByDescending { it.initOrder }
        .forEach { Robolectric.setupContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)) }
    }

    /** Waits with Robolectric's clock, which a player's runs on, moving on. */
    fun play(condition: () -> Boolean) = waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); condition() }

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
