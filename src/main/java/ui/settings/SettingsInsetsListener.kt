/*
 * Supplies the window-insets listener for the settings list and rewrites the top margin of the
 * activity's listView, keeping its left, right and bottom margins. The insets are returned
 * unconsumed.
 */
package ui.settings

import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.view.WindowInsets
import com.pelvevan.videobomb.feature.settings.SettingsActivity
import util.WindowInsetsUtils

// Applies the top window inset as the top margin of the list view.
internal class SettingsInsetsListener(val activity: SettingsActivity) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsets): WindowInsets {
        // Edits the binding's listView, not the view passed in.
        activity.binding.listView.apply {
            val topInset = WindowInsetsUtils.topInset(windowInsets)
            val leftMargin = (layoutParams as? MarginLayoutParams)?.leftMargin ?: 0
            val rightMargin = (layoutParams as? MarginLayoutParams)?.rightMargin ?: 0
            val bottomMargin = (layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0
            // Unlike the reads above, this cast needs MarginLayoutParams; reassigning layoutParams
            // requests a new layout pass.
            layoutParams = (layoutParams as MarginLayoutParams).apply {
                setMargins(leftMargin, topInset, rightMargin, bottomMargin)
            }
        }
        return windowInsets
    }
}
