/*
 * A Coil Target tied to a view type T that adds an onStart callback.
 */
package viewtarget

import android.view.View
import coil.target.Target

interface ViewTarget<T : View> : Target {

  fun onStart()
}
