package app.download

import androidx.core.content.edit
import com.pelvevan.videobomb.R

/**
 * Opts the user into new video notifications.
 */
object EnableNewVideosNotifications : () -> Unit {
    /**
     * Only stores the flag; subscriptions change on the next updateNewVideosTopic call.
     */
    override fun invoke() {
        AppSettings.getPreferences().edit {
            putBoolean(AppSettings.getString(R.string.pref_notify_new_videos), true)
        }
    }
}
