/*
 * Runs a periodic background worker that downloads video progress through the app's progress
 * manager. A scheduler either enqueues this worker or cancels it, depending on the premium and
 * sync settings. Enqueuing and cancelling both use the unique name "download_progress", so there
 * is at most one schedule.
 */
package com.pelvevan.videobomb.job

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.download.AppSettings
import app.download.VideoProgressManager
import com.pelvevan.videobomb.VideoBombApplication
import timber.log.Timber
import java.util.concurrent.TimeUnit

class DownloadVideoProgressJob(context: Context, parameters: WorkerParameters) :
  Worker(context, parameters) {

  lateinit var progressManager: VideoProgressManager

  init {
    // The manager comes from the application component when the worker is constructed, so that
    // component must exist before WorkManager creates the worker.
    progressManager = VideoBombApplication.component.progressManager()
  }

  override fun doWork(): Result {
    return try {
      progressManager.downloadProgress(false)
      Result.success()
    } catch (e: Exception) {
      Timber.e(e)
      Result.failure()
    }
  }

  companion object {
    fun enqueueDownloadProgress(replace: Boolean) {
      val uniqueWorkManager = WorkManager.getInstance(VideoBombApplication.appContext())

      // The job needs both settings. If either is off, any existing schedule is cancelled, so
      // turning sync off stops future runs.
      if (AppSettings.isPremiumUser && AppSettings.isSyncVideoProgressEnabled) {
        val updateRequest = PeriodicWorkRequest.Builder(
          DownloadVideoProgressJob::class.java,
          AppSettings.syncIntervalMillis.toLong(),
          TimeUnit.MILLISECONDS
        )

        updateRequest.addTag("download_progress")

        // Runs happen only while the device is online and charging.
        val constraints = Constraints.Builder()
          .setRequiredNetworkType(NetworkType.CONNECTED)
          .setRequiresCharging(true)
          .build()
        updateRequest.setConstraints(constraints)

        // REPLACE swaps in a new schedule, for example after the sync interval changes. KEEP
        // leaves an existing schedule and its timing untouched.
        uniqueWorkManager.enqueueUniquePeriodicWork(
          "download_progress",
          if (replace) ExistingPeriodicWorkPolicy.REPLACE else ExistingPeriodicWorkPolicy.KEEP,
          updateRequest.build()
        )
      } else {
        uniqueWorkManager.cancelUniqueWork("download_progress")
      }
    }
  }
}
