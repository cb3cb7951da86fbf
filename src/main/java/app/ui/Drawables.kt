package app.ui

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import graphics.tint
import graphics.tintRes

/** The list adapters' name for the tint helpers in graphics. */
object Drawables {
  fun tint(drawable: Drawable, @ColorInt color: Int): Drawable = drawable.tint(color)

  fun tintWithResource(drawable: Drawable, context: Context, @ColorRes color: Int): Drawable = drawable.tintRes(context, color)
}
