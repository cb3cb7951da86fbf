// The code's other names for the canonical classes.
package utils

import android.content.Context
import android.graphics.drawable.Drawable
import graphics.tint as tinted
import graphics.tintRes as tintedRes

fun Drawable.tint(color: Int): Drawable = tinted(color)
fun Drawable.tintRes(context: Context, colorRes: Int): Drawable = tintedRes(context, colorRes)
