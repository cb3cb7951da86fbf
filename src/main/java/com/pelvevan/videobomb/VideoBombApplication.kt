/*
 * Starts the app: it keeps the running instance and the AppComponent for static access, stamps the
 * first launch once and applies the saved night mode before any screen opens.
 */
package com.pelvevan.videobomb

import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import app.di.AppComponent
import app.download.AppSettings
import java.time.Instant
import timber.log.Timber

class VideoBombApplication : Application() {

  override fun onCreate() {
    super.onCreate()
    // Set before AppComponent is built, so context() already answers during that construction.
    instance = this
    component = AppComponent(this)
    Timber.plant(Timber.DebugTree())
    // EPOCH marks the time as never recorded.
    if (AppSettings.firstLaunchTime == Instant.EPOCH) AppSettings.firstLaunchTime = Instant.now()
    AppCompatDelegate.setDefaultNightMode(AppSettings.themeId)
  }

  companion object {
    private lateinit var instance: VideoBombApplication

    @JvmStatic
    lateinit var component: AppComponent
      private set

    @JvmStatic
    fun context(): Context = instance

    @JvmStatic
    fun appContext(): Context = instance.applicationContext
  }
}
