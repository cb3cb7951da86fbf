@file:Suppress("DEPRECATION")

package util

import android.view.WindowInsets

/** The system bar heights in pixels taken from window insets. */
object WindowInsetsUtils {
  /** Height of the status bar (top system window inset). */
  @JvmStatic fun topInset(insets: WindowInsets): Int = insets.systemWindowInsetTop

  /** Height of the navigation bar when it sits at the bottom. */
  @JvmStatic fun bottomInset(insets: WindowInsets): Int = insets.systemWindowInsetBottom
}

fun WindowInsets.topInset(): Int = WindowInsetsUtils.topInset(this)

fun WindowInsets.bottomInset(): Int = WindowInsetsUtils.bottomInset(this)
