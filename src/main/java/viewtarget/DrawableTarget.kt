/*
 * Callbacks for a drawable load: before it starts, on success and on failure.
 */
package viewtarget

import android.graphics.drawable.Drawable

interface DrawableTarget {
  fun onDrawableLoaded(drawable: Drawable?)

  fun onDrawableFailed(drawable: Drawable?)

  fun onDrawablePrepare(drawable: Drawable?)
}
