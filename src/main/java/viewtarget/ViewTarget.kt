package viewtarget

import android.view.View

interface ViewTarget<T : View> : Target<T> {

  /**
   * Adds onStart to Target, and T limits targets to View subclasses.
   */
  fun onStart()
}
