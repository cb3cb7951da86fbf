package detail

import android.view.View
import android.view.WindowInsets
import util.bottomInset

/**
 * Sizes the view drawn behind the navigation bar to the bottom inset. The insets are returned
 * unconsumed, so child views still receive them.
 */
class NavigationBarInsetsListener(private val navigationBar: View?) : View.OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        navigationBar?.let {
            val layoutParams = it.layoutParams
            layoutParams.height = insets.bottomInset()
            // Reassigning layoutParams requests a new layout; changing height alone would not.
            it.layoutParams = layoutParams
        }
        return insets
    }
}
