/*
 * Turns off the new-videos notification setting by writing false to its preference key.
 */
package app.download

import androidx.core.content.edit
import com.pelvevan.videobomb.R

object ClearNotifyPrefAction : () -> Unit {

  override fun invoke() {
    AppSettings.preferences.edit {
      putBoolean(AppSettings.getString(R.string.pref_notify_new_videos), false)
    }
  }
}
