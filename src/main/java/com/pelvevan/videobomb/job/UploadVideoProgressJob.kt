/*
 * Runs a one-shot background worker that uploads pending video progress, with an enqueue helper
 * that delays the upload and waits for a network connection. Uploads are unique under
 * "upload_progress".
 */
package com.pelvevan.videobomb.job

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.download.VideoProgressManager
import com.pelvevan.videobomb.VideoBombApplication
import timber.log.Timber
import java.util.concurrent.TimeUnit

class UploadVideoProgressJob(context: Context, parameters: WorkerParameters) :
  Worker(context, parameters) {

  lateinit var progressManager: VideoProgressManager

  init {
    // The manager comes from the application component at construction, so that component must
    // already be set up.
    progressManager = VideoBombApplication.component.progressManager()
  }

  override fun doWork(): Result {
    return try {
      progressManager.uploadPendingProgress()
      Result.success()
    } catch (e: Exception) {
      // A failure is logged and not retried, and pending progress waits for a later enqueue.
      Timber.e(e)
      Result.failure()
    }
  }

  companion object {
    fun enqueueUploadProgress(delayMillis: Long) {
      val workManager = WorkManager.getInstance(VideoBombApplication.appContext())
      val uploadRequest = OneTimeWorkRequest.Builder(UploadVideoProgressJob::class.java)
        .setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
        .setConstraints(
          Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        )
        .build()
      // KEEP ignores new requests while one is pending or running. Several calls within a 5000 ms
      // delay therefore become a single upload that keeps the first call's timing.
      workManager.beginUniqueWork(
        "upload_progress",
        ExistingWorkPolicy.KEEP,
        uploadRequest
      ).enqueue()
    }
  }
}
