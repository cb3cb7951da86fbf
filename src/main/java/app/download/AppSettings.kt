/*
 * Keeps the app's settings in a singleton over the default SharedPreferences. Each setting is a
 * delegated property that declares its key, default and type conversion in place. Every read and
 * write goes through the lazily created preference store, so the application context must exist
 * before first use. Login and premium changes have side effects: setApiKey and the premium flag's
 * change hook both call updateNewVideosTopic. That method reads the notification preference and
 * the premium flag to choose between the "All" and "All-Premium" push topics, and both paths also
 * relaunch the user-property update.
 */
package app.download

import android.content.SharedPreferences
import android.util.Base64
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import androidx.work.WorkManager
import app.events.AppEvents
import app.video.ScaleMode
import com.pelvevan.videobomb.R
import com.pelvevan.videobomb.VideoBombApplication
import com.pelvevan.videobomb.job.DownloadVideoProgressJob
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import preference.ConvertedPrefDelegate
import preference.ParsedPrefDelegate
import preference.PrefDelegate
import java.time.Instant
import java.util.Locale
import java.util.concurrent.TimeUnit
import util.AppEvent

/**
 * Utility object for accessing application setting values.
 */
object AppSettings {
    /**
     * Created on first access from the application context. NONE mode means initialization takes
     * no lock.
     */
    private val prefs: SharedPreferences by lazy(LazyThreadSafetyMode.NONE) {
        PreferenceManager.getDefaultSharedPreferences(VideoBombApplication.context())
    }
    /**
     * Decoded once, on first read of defaultApiKey, and kept for later reads.
     */
    private val decodedValue: String by lazy(LazyThreadSafetyMode.NONE) {
        String(Base64.decode("Y2I1ODE0YzQ2NWUxYmY2ZjM2ZjAyM2FkMzJiMWM1ZDY1YzQ2NWI4Ng==", Base64.DEFAULT))
    }

    var needsOptInForNotifications: Boolean by PrefDelegate("notify_new_videos_opt_in", true)

    fun updateNewVideosTopic() {
        // The notification preference defaults to false when unset. The success and failure
        // callbacks are no-ops here.
        updateTopicSubscriptions(getPreferences().getBoolean(getString(R.string.pref_notify_new_videos), false), {}, {})
    }

    /**
     * Subscribes or unsubscribes the user to new video push notifications.
     */
    fun updateTopicSubscriptions(subscribe: Boolean, onSuccess: () -> Unit, onFailure: () -> Unit) {
        // Each branch drops the topic it does not want, so the user ends up in at most one of
        // "All" and "All-Premium". Only the last call's task is observed, so onSuccess or
        // onFailure reflects that call alone.
        val messaging = FirebaseMessaging.getInstance()
        val task = if (subscribe) {
            if (isPremiumUser) {
                messaging.unsubscribeFromTopic("All")
                messaging.subscribeToTopic("All-Premium")
            } else {
                messaging.unsubscribeFromTopic("All-Premium")
                messaging.subscribeToTopic("All")
            }
        } else if (isPremiumUser) {
            messaging.unsubscribeFromTopic("All")
            messaging.unsubscribeFromTopic("All-Premium")
        } else {
            messaging.unsubscribeFromTopic("All-Premium")
            messaging.unsubscribeFromTopic("All")
        }
        task.addOnCompleteListener { result ->
            if (result.isSuccessful) onSuccess() else onFailure()
        }
    }

    /**
     * These timestamps read 0 until they are first written.
     */
    var lastVideosUpdateTime: Long by PrefDelegate("last_videos_update_time", 0L)
    var lastLiveStreamUpdateTime: Long by PrefDelegate("last_live_stream_update_time", 0L)
    var lastItemsRefreshTime: Long by PrefDelegate("last_items_refresh_time", 0L)
    var hasSeenChromecastWarning: Boolean by PrefDelegate("has_seen_chromecast_warning", false)
    var hasSeenRatePrompt: Boolean by PrefDelegate("has_seen_rate_prompt", false)

    var isSyncVideoProgressEnabled: Boolean by PrefDelegate(getString(R.string.pref_sync_progress_enabled), true)
    var forceLandscape: Boolean by PrefDelegate(getString(R.string.pref_landscape_videos), true)
    var onlyDownloadOnWifi: Boolean by PrefDelegate(getString(R.string.pref_only_download_on_wifi), true)
    var enablePictureInPicture: Boolean by PrefDelegate(getString(R.string.pref_picture_in_picture), true)
    var useCompactVideoItems: Boolean by PrefDelegate(getString(R.string.pref_use_small_list_items), false)
    var defaultVideoQuality: String by PrefDelegate(
        getString(R.string.pref_default_video_quality),
        getString(R.string.default_video_quality_default)
    )
    var customFolderPath: String? by PrefDelegate(
        getString(R.string.pref_custom_folder_path),
        null,
        true
    )

    /**
     * When the value changes, topics are re-chosen for the new tier, a progress download is
     * enqueued without replacing existing work, and user properties are refreshed off the caller's
     * thread.
     */
    var isPremiumUser: Boolean by ConvertedPrefDelegate(
        getString(R.string.pref_is_premium_user),
        false,
        onValueChanged = { isPremium ->
            AppSettings.updateNewVideosTopic()
            DownloadVideoProgressJob.enqueueDownloadProgress(replace = false)
            GlobalScope.launch {
                updateUserProperties()
            }
        }
    )

    /**
     * The property's getter already compiles to isPremiumUser() on the JVM, so this function needs
     * a different JVM name to avoid a signature clash.
     */
    @JvmName("isPremiumUser2")
    fun isPremiumUser(): Boolean = isPremiumUser

    /**
     * Stored as epoch milliseconds through toT and rebuilt as an Instant through fromT.
     */
    var firstLaunchTime: Instant by ConvertedPrefDelegate(
        "first_launch_millis",
        0L,
        toT = { it.toEpochMilli() },
        fromT = { time -> Instant.ofEpochMilli(time) })
    /**
     * Stored as a string, so fromT's toInt throws NumberFormatException if a non-numeric value is
     * saved.
     */
    var themeId: Int by ConvertedPrefDelegate(
        getString(R.string.pref_theme_id),
        "-1",
        toT = { it.toString() },
        fromT = { it.toInt() }
    )
    /**
     * Uppercasing with Locale.ROOT lets a stored "fit" still match FIT. Any name outside ScaleMode
     * makes valueOf throw IllegalArgumentException.
     */
    var videoScaleType: ScaleMode by ConvertedPrefDelegate(
        "video_scale_type",
        "FIT",
        toT = { it.name },
        fromT = { name -> ScaleMode.valueOf(name.uppercase(Locale.ROOT)) }
    )

    val numberOfVideosToLoad: Int by ParsedPrefDelegate(
        getString(R.string.pref_num_videos_to_load),
        "50",
        toT = { it.toInt() })

    /**
     * The stored value is in minutes: the default "1440" becomes 86,400,000 ms, one day.
     */
    val syncIntervalMillis: Long by ParsedPrefDelegate(
        getString(R.string.pref_sync_progress_interval),
        "1440",
        toT = { minutes -> TimeUnit.MINUTES.toMillis(minutes.toLong()) })

    /**
     * The stored value is in seconds: the default "15" becomes 15,000 ms.
     */
    val skipMillis: Long by ParsedPrefDelegate(
        getString(R.string.pref_num_seek_seconds),
        "15",
        toT = { secondsStr -> TimeUnit.SECONDS.toMillis(secondsStr.toLong()) })

    val hasApiKey: Boolean
        get() {
            // Only the key's presence is checked. Any stored value, whatever its content, counts
            // as having a key.
            return getPreferences().getString(getString(R.string.pref_api_key), null) != null
        }

    fun hasApiKey(): Boolean = hasApiKey

    /** The app's own key, for requests made before the user links an account. */
    val defaultApiKey: String
        get() = decodedValue

    /** The user's key once linked, otherwise the app's own. */
    val apiKey: String
        get() = preferences.getString(getString(R.string.pref_api_key), null) ?: defaultApiKey

    /**
     * A null key means logging out. It clears the key and the premium flag, cancels both
     * progress-sync works and removes their timestamps.
     */
    fun setApiKey(key: String?) {
        getPreferences().edit {
            if (key != null) {
                putString(getString(R.string.pref_api_key), key)
            } else {
                remove(getString(R.string.pref_api_key))
                remove(getString(R.string.pref_is_premium_user))

                WorkManager.getInstance(VideoBombApplication.context()).cancelUniqueWork("download_progress")
                WorkManager.getInstance(VideoBombApplication.context()).cancelUniqueWork("upload_progress")

                getPreferences().edit {
                    remove("last_download_timestamp")
                }
                getPreferences().edit {
                    remove("last_upload_timestamp")
                }
            }
        }
        // Runs after the edit block. apply updates the in-memory preferences at once, so the topic
        // choice already sees the changed key and premium flag.
        AppSettings.updateNewVideosTopic()

        GlobalScope.launch {
            updateUserProperties()
        }

        // Listeners learn of the login change only after the preferences are updated.
        AppEvents.events.accept(AppEvent.LOG_IN_STATUS)
    }

    fun getPreferences(): SharedPreferences {
        return prefs
    }

    val preferences: SharedPreferences
        /**
         * The explicit JVM name keeps this getter from clashing with getPreferences().
         */
        @JvmName("preferences") get() = prefs

    /**
     * The setting delegates above call this while the object initializes, which is one reason the
     * context must already be available.
     */
    fun getString(id: Int): String = VideoBombApplication.context().getString(id)

    /**
     * A new UserPropertiesUpdater is built on each call.
     */
    private suspend fun updateUserProperties() = UserPropertiesUpdater().updateUserProperties()
}
