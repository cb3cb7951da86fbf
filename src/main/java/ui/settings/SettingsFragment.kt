/*
 * Builds the settings screen from the preferences XML and keeps the sync-progress preferences in
 * step with premium status and the sync flag. Its dependencies come from the application component
 * during construction, so that component must exist before the fragment is created. Between
 * onCreateView and onDestroyView the fragment listens for SharedPreferences changes and, by key,
 * posts a list-style event, switches night mode, refreshes the sync summary or enqueues the
 * progress download job.
 */
package ui.settings

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import androidx.preference.TwoStatePreference
import com.pelvevan.videobomb.R
import com.pelvevan.videobomb.VideoBombApplication
import com.pelvevan.videobomb.job.DownloadVideoProgressJob
import com.pelvevan.videobomb.feature.settings.SettingsActivity
import app.download.AppSettings
import app.download.VideoProgressManager
import app.events.AppEvents
import util.AppEvent
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

class SettingsFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Both fields are assigned in init, so they are set before any lifecycle callback uses them.
     */
    lateinit var preferences: SharedPreferences
    lateinit var progressManager: VideoProgressManager

    init {
        val component = VideoBombApplication.component
        preferences = component.sharedPreferences()
        progressManager = component.progressManager()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Fails fast when the manager is still null, which the message ties to running before
        // super.onCreate.
        val preferenceManager = this.preferenceManager
            ?: throw RuntimeException("This should be called after super.onCreate.")

        val context: Context = requireContext()
        // The whole tree is inflated with no parent screen; a rootKey then selects a nested
        // PreferenceScreen from it.
        val preferenceScreen: PreferenceScreen = preferenceManager.inflateFromResource(context, R.xml.preferences, null)

        var screen = preferenceScreen
        if (rootKey != null) {
            val root = preferenceScreen.findPreference<Preference>(rootKey)
            screen = if (root is PreferenceScreen) {
                root
            } else {
                // Also reached when rootKey matches nothing, since findPreference then returns
                // null.
                throw IllegalArgumentException(
                    "Preference object with key $rootKey is not a PreferenceScreen"
                )
            }
        }
        setPreferenceScreen(screen)

        val version = preferenceManager.preferenceScreen.findPreference<Preference>(getString(R.string.pref_version))
        version?.summary = "2.9.19"
        // PiP isn't supported on Android < 8.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            val pref =
                preferenceManager.preferenceScreen.findPreference<Preference>(getString(R.string.pref_picture_in_picture))
            pref?.apply {
                // A preference with no parent group stays on the screen.
                parent?.removePreference(this)
            }
        }
    }

    /**
     * Picks one of three states: non-premium users get the toggle unchecked and both preferences
     * disabled, premium users with sync on see the last sync time, and otherwise the plain summary
     * shows. Returns early when either preference is absent from the current screen.
     */
    fun updateSyncProgressPreferences() {
        val syncProgressPreference =
            findPreference<Preference>(getString(R.string.pref_sync_progress_enabled)) ?: return
        val syncProgressIntervalPreference =
            findPreference<Preference>(getString(R.string.pref_sync_progress_interval)) ?: return
        val summary = if (!AppSettings.isPremiumUser()) {
            if (syncProgressPreference is TwoStatePreference) {
                // If this preference persists and was checked, the write reaches the registered
                // listener, which calls this method again and enqueues the progress job; on that
                // second pass the value is already false.
                syncProgressPreference.isChecked = false
            }
            syncProgressPreference.isEnabled = false
            syncProgressIntervalPreference.isEnabled = false
            getString(R.string.sync_progress_disabled)
        } else if (AppSettings.isSyncVideoProgressEnabled) {
            syncProgressPreference.isEnabled = true
            syncProgressIntervalPreference.isEnabled = true
            val lastSyncTime = progressManager.getLastDownloadTime()
            // A null last time shows the "never" string; otherwise the timestamp is formatted in
            // the device zone with a medium date and a short time.
            val formattedTime = lastSyncTime?.let {
                val formatter = DateTimeFormatter.ofLocalizedDateTime(
                    FormatStyle.MEDIUM,
                    FormatStyle.SHORT
                )
                formatter.format(it.atZone(ZoneId.systemDefault()))
            } ?: getString(R.string.never)
            resources
                .getString(R.string.sync_progress_last_synced_at, formattedTime)
        } else {
            syncProgressPreference.isEnabled = true
            syncProgressIntervalPreference.isEnabled = true
            getString(R.string.sync_progress_summary)
        }
        syncProgressPreference.summary = summary
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // This registration is paired with the unregister in onDestroyView().
        preferences.registerOnSharedPreferenceChangeListener(this)
        // Runs on every view creation, so the last-sync time is current each time the screen is
        // shown.
        updateSyncProgressPreferences()
        return super.onCreateView(inflater, container, savedInstanceState).also {
            listView?.apply {
                clipToPadding = false
                // Requires the host activity to be a SettingsActivity, otherwise the cast throws.
                setOnApplyWindowInsetsListener(SettingsInsetsListener(requireActivity() as SettingsActivity))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        preferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(
        preferences: SharedPreferences,
        key: String?,
    ) {
        // Changes that arrive while the host is null or the fragment is not added are ignored.
        host ?: return
        if (!isAdded) return

        // Keys are matched against resource strings on each change, and unmatched keys do nothing.
        when (key) {
            getString(R.string.pref_use_small_list_items) -> {
                AppEvents.events.accept(AppEvent.LIST_ITEM_STYLE)
            }

            getString(R.string.pref_theme_id) -> {
                AppCompatDelegate.setDefaultNightMode(AppSettings.themeId)
            }

            getString(R.string.pref_sync_progress_enabled) -> {
                updateSyncProgressPreferences()
                // The toggle and the interval key below both re-enqueue the job with forceUpdate
                // set, so a changed schedule takes effect at once.
                DownloadVideoProgressJob.enqueueDownloadProgress(/* forceUpdate= */ true)
            }

            getString(R.string.pref_is_premium_user) -> {
                updateSyncProgressPreferences()
            }

            getString(R.string.pref_sync_progress_interval) -> {
                DownloadVideoProgressJob.enqueueDownloadProgress(/* forceUpdate= */ true)
            }
        }
    }

    companion object
}
