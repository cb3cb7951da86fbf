package app.util

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import graphics.tint

/** The Java callers' name for the tint helper in graphics. */
object TintUtils {
  @JvmStatic
  fun tint(drawable: Drawable, @ColorInt color: Int): Drawable = drawable.tint(color)
}
