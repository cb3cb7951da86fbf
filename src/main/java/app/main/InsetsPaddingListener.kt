/*
 * Applies window insets to the main activity's layout. The status bar view takes the top inset as
 * its height, the content takes the bottom inset as bottom padding, and a separate bottom view
 * takes the bottom inset as its height. The insets are returned unchanged, so views further down
 * still receive them.
 */
package app.main

import android.view.View
import android.view.WindowInsets
import com.pelvevan.videobomb.feature.main.MainActivity
import util.bottomInset
import util.topInset

class InsetsPaddingListener(
    private val activity: MainActivity,
    private val bottomView: View
) : View.OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        // Size the status bar view and pad the content above the bottom inset.
        activity.binding.let { binding ->
            val statusView = binding.statusBarView
            // The layout params are assigned back after editing, because setting them makes the
            // view request a new layout.
            val statusViewLayoutParams = statusView.layoutParams
                statusViewLayoutParams.height = insets.topInset()
            statusView.layoutParams = statusViewLayoutParams
            val content = binding.content
            content.setPadding(
                content.paddingLeft,
                content.paddingTop,
                content.paddingRight,
                insets.bottomInset() )
        }

        // Size the bottom view to the bottom inset.
        val bottomViewLayoutParams  = bottomView.layoutParams
            bottomViewLayoutParams.height = insets.bottomInset()
        bottomView.layoutParams = bottomViewLayoutParams

        return insets
    }
}
