package main

import android.view.View
import android.view.ViewTreeObserver

/**
 * On every layout pass, shows the navigation bar backdrop only while the cast mini controller above
 * it is shown. Does nothing when the layout lacks either view.
 */
class NavigationBarLayoutListener(
  private val navigationBar: View?,
  private val castController: View?
) : ViewTreeObserver.OnGlobalLayoutListener {

  override fun onGlobalLayout() {
    if (navigationBar != null && castController != null) {
      navigationBar.visibility = castController.visibility
    }
  }
}
