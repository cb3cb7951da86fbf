@file:JvmName("Tint")

package graphics

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/** Tints this drawable in place (mutated first, so other users of its resource are unaffected). */
fun Drawable.tint(@ColorInt color: Int): Drawable = mutate().apply { DrawableCompat.setTint(this, color) }

/** Tints with a colour resource. */
fun Drawable.tintRes(context: Context, @ColorRes colorRes: Int): Drawable =
  tint(ContextCompat.getColor(context, colorRes))

/** Sets the bounds to a square of the given dimension, as setCompoundDrawables needs. */
fun Drawable.setSize(context: Context, @DimenRes sizeRes: Int) {
  val size = context.resources.getDimensionPixelSize(sizeRes)
  setBounds(0, 0, size, size)
}
