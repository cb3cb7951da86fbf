/*
 * Runs one background download per service start, stopping it when the wifi-only setting meets a
 * metered network. onCreate builds the cache and file-store helpers, checks the network, starts
 * monitoring and creates the notification channel before the download begins. DownloadTask and
 * StopServiceTask share the service instance. The companion fields record the active download for
 * isDownloading, and onDestroy clears them.
 */
package com.pelvevan.videobomb.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.os.IBinder
import androidx.core.content.getSystemService
import app.cache.CacheComponents
import com.pelvevan.videobomb.R
import com.pelvevan.videobomb.VideoBombApplication
import app.download.AppSettings
import app.download.VideoFileStore
import interrupt.DownloadCleanup
import app.events.DownloadStopEvents
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import app.model.Video
import app.network.NetworkConnectivityMonitor as NetworkMonitor
import app.service.DownloadTask
import app.service.StopServiceTask
import timber.log.Timber
import app.service.StopReason

class VideoDownloadService : Service(), NetworkMonitor.Listener {

    lateinit var downloadQueue: CacheComponents

    lateinit var downloadManager: VideoFileStore

    private val disposables = CompositeDisposable()
    /**
     * LazyThreadSafetyMode.NONE skips synchronization, so initialization is only guarded if each
     * access happens on one thread.
     */
    private val connectivityManager by lazy(LazyThreadSafetyMode.NONE) {
        checkNotNull(getSystemService<ConnectivityManager>()) {
            "System service of type ${ConnectivityManager::class.java} was not found."
        }
    }
    val notificationManager by lazy(LazyThreadSafetyMode.NONE) {
        checkNotNull(getSystemService<NotificationManager>()) {
            "System service of type ${NotificationManager::class.java} was not found."
        }
    }
    private val networkCallback by lazy(LazyThreadSafetyMode.NONE) {
        NetworkMonitor(connectivityManager, this)
    }

    /**
     * The satisfied flag is not used. The metered check is re-run, and a stop reason is posted
     * only when it holds, so a change that lifts the restriction emits nothing.
     */
    override fun onRequirementsStateChanged(satisfied: Boolean) {
        if (isDownloadBlockedByMetered) {
            DownloadStopEvents.stopReasons.accept(StopReason.STOP_REASON_CONDITIONS_CHANGED)
        }
    }

    /**
     * True only when the wifi-only setting is on and the active network is metered at the moment
     * of reading.
     */
    internal val isDownloadBlockedByMetered get() = AppSettings.onlyDownloadOnWifi && connectivityManager.isActiveNetworkMetered

    override fun onCreate() {
        super.onCreate()
        val component = VideoBombApplication.component
        downloadQueue = CacheComponents(component.database(), component.videoCache())
        downloadManager = component.videoFileStore()

        // This check runs before the monitor is registered, so a service started on a metered
        // network posts a stop reason at once instead of waiting for a network change.
        if (isDownloadBlockedByMetered) {
            DownloadStopEvents.stopReasons.accept(StopReason.STOP_REASON_CONDITIONS_CHANGED)
        }
        networkCallback.register()

        // Since API 26, all notifications need to be a part of a dedicated channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.notification_channel_download_name)
            val importance = NotificationManager.IMPORTANCE_LOW
            val channel = NotificationChannel(
                    "download",
                    name,
                    importance
            )
            channel.setDescription(getString(R.string.notification_channel_download_description))
            notificationManager.createNotificationChannel(channel)
        }

        // The download runs on the io scheduler. doFinally runs StopServiceTask after completion,
        // error or disposal, and errors are logged through Timber instead of being rethrown.
        disposables += Completable.fromAction(DownloadTask(this)).subscribeOn(Schedulers.io())
                .doFinally(StopServiceTask(this))
                .subscribeBy(onError = Timber::e)
    }

    override fun onDestroy() {
        super.onDestroy()
        networkCallback.stop()
        // Clearing disposes the running download, which in turn triggers the doFinally stop task.
        disposables.clear()
        // Resetting the shared fields makes isDownloading return false for every video. The
        // interrupted download's id is passed to DownloadCleanup.cancel before the reference is
        // dropped.
        currentDownloadQuality = null
        currentDownload?.id?.let(DownloadCleanup::cancel)
        currentDownload = null
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        /**
         * These static fields are shared process-wide and read by isDownloading.
         */
        @JvmField var currentDownload: Video? = null
        @JvmField var currentDownloadQuality: String? = null

        /**
         * A null quality matches any quality, as long as the video equals currentDownload.
         */
        @JvmStatic fun isDownloading(video: Video, quality: String?): Boolean {
            // With currentDownload = v and currentDownloadQuality = "hd", isDownloading(v, null)
            // and isDownloading(v, "hd") are true, while isDownloading(v, "low") is false.
            return video == currentDownload && (quality == null || quality == currentDownloadQuality)
        }
    }
}
