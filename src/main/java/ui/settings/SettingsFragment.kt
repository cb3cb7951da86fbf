package ui.settings

import android.content.Context
import android.content.SharedPreferences
import android.content.res.XmlResourceParser
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceScreen
import androidx.preference.TwoStatePreference
import com.pelvevan.videobomb.R
import com.pelvevan.videobomb.VideoBombApplication
import com.pelvevan.videobomb.job.DownloadVideoProgressJob
import di.AppComponent
import download.AppSettings
import app.download.ProgressSyncManager
import model.ListItemStyle
import o1.f_2
import o1.i_2
import style.ListStyleController
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

class SettingsFragment : f_2(), SharedPreferences.OnSharedPreferenceChangeListener {
    lateinit var preferences: SharedPreferences
    lateinit var progressManager: ProgressSyncManager

    init {
        val component = VideoBombApplication.component() as AppComponent
        preferences = component.sharedPreferences()
        progressManager = component.progressManager()
    }

    override fun G0(savedInstanceState: Bundle?, rootKey: String?) {
        // Fails fast when a0 is still null, which the message ties to running before
        // super.onCreate.
        val preferenceManager = this.a0
            ?: throw RuntimeException("This should be called after super.onCreate.")

        val context: Context = p()
        preferenceManager.e = true
        val inflater = i_2(context, preferenceManager)
        val xml: XmlResourceParser = context.resources.getXml(R.xml.preferences)
        val preferenceScreen: PreferenceScreen
        // The parser is closed in finally, so it is released even when inflation throws.
        preferenceScreen = try {
            inflater.c(xml, null) as PreferenceScreen
        } finally {
            xml.close()
        }
        preferenceScreen.s(preferenceManager)
        preferenceManager.d?.apply()
        preferenceManager.e = false


        var screen = preferenceScreen
        // With a rootKey, only that nested screen is shown. A missing key or a non-screen
        // preference throws.
        if (rootKey != null) {
            val root = preferenceScreen.N(rootKey)
            screen = if (root is PreferenceScreen) {
                root
            } else {
                throw IllegalArgumentException(
                    "Preference object with key $rootKey is not a PreferenceScreen"
                )
            }
        }

        val oldScreen = preferenceManager.g
        // The identity check keeps a repeat of the same screen from running the teardown and the
        // message post again.
        if (screen !== oldScreen) {
            oldScreen?.w()
            preferenceManager.g = screen
            screen?.let {
                c0 = true
                // The hasMessages check keeps at most one message 1 pending.
                if (d0 && !f0.hasMessages(1)) {
                    f0.obtainMessage(1).sendToTarget()
                }
            }
        }

        val version = preferenceManager.g.N(H(R.string.pref_version))
        // The version summary is a fixed literal, not read at runtime.
        version?.I("2.9.19")
        // PiP isn't supported on Android < 8.
        if (Build.VERSION.SDK_INT < 26) {
            val pref =
                preferenceManager.g.N(H(R.string.pref_picture_in_picture))
            pref?.apply {
                // The parent is captured first because N may be cleared inside the block, while
                // the lock and later calls still need it.
                val group = N
                synchronized(group) {
                    M()
                    if (N === group) N = null
                    if (group.U.remove(pref)) {
                        val key = q
                        if (key != null) {
                            group.S.put(key, f())
                            group.T.removeCallbacks(group.Z)
                            group.T.post(group.Z)
                        }
                        if (group.X) {
                            w()
                        }
                    }
                }
                group.q()
            }
        }
    }

    /**
     * If either preference is missing, this returns without changing anything. For non-premium
     * users, both preferences are disabled.
     */
    fun updateSyncProgressPreferences() {
        val syncProgressPreference =
            f(H(R.string.pref_sync_progress_enabled)) ?: return
        val syncProgressIntervalPreference =
            f(H(R.string.pref_sync_progress_interval)) ?: return
        val summary = if (!AppSettings.isPremiumUser()) {
            if (syncProgressPreference is TwoStatePreference) {
                syncProgressPreference.N(false)
            }
            syncProgressPreference.G(false)
            syncProgressIntervalPreference.G(false)
            H(R.string.sync_progress_disabled)
        } else if (AppSettings.syncVideoProgressEnabled) {
            syncProgressPreference.G(true)
            syncProgressIntervalPreference.G(true)
            val lastSyncTime = progressManager.lastDownloadTime
            val formattedTime = lastSyncTime?.let {
                // Uses a MEDIUM date and SHORT time in the system zone, so the text follows the
                // device's current time zone.
                val formatter = DateTimeFormatter.ofLocalizedDateTime(
                    FormatStyle.MEDIUM,
                    FormatStyle.SHORT
                )
                formatter.format(it.atZone(ZoneId.systemDefault()))
            } ?: H(R.string.never)
            D()
                .getString(R.string.sync_progress_last_synced_at, formattedTime)
        } else {
            syncProgressPreference.G(true)
            syncProgressIntervalPreference.G(true)
            H(R.string.sync_progress_summary)
        }
        syncProgressPreference.I(summary)
    }

    override fun V(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // This registration is paired with the unregister in X().
        preferences.registerOnSharedPreferenceChangeListener(this)
        // Refreshed on each view creation, so changes made while the view was gone still show.
        updateSyncProgressPreferences()
        return super.V(inflater, container, savedInstanceState).also {
            b0?.apply {
                clipToPadding = false
                setOnApplyWindowInsetsListener(ListInsetsListener)
            }
        }
    }

    override fun X() {
        super.X()
        preferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(
        preferences: SharedPreferences,
        key: String?,
    ) {
        // Changes that arrive while z is null or r is false are ignored.
        z ?: return
        if (!r) return

        // A null key matches no branch and is ignored.
        when (key) {
            H(R.string.pref_use_small_list_items) -> {
                ListStyleController.events.update(ListItemStyle.LIST_ITEM_STYLE)
            }

            H(R.string.pref_theme_id) -> {
                AppCompatDelegate.setDefaultNightMode(AppSettings.themeId)
            }

            H(R.string.pref_sync_progress_enabled) -> {
                updateSyncProgressPreferences()
                // Toggling sync or changing the interval enqueues the job with forceUpdate true.
                DownloadVideoProgressJob.enqueueDownloadProgress(/* forceUpdate= */ true)
            }

            H(R.string.pref_is_premium_user) -> {
                // A premium status change only refreshes the summary and enabled state. No job is
                // enqueued.
                updateSyncProgressPreferences()
            }

            H(R.string.pref_sync_progress_interval) -> {
                DownloadVideoProgressJob.enqueueDownloadProgress(/* forceUpdate= */ true)
            }
        }
    }

    companion object
}
