// The code's other names for the canonical classes.
package k4

import android.view.WindowInsets
import util.WindowInsetsUtils

fun WindowInsets.topInset(): Int = WindowInsetsUtils.topInset(this)
fun WindowInsets.bottomInset(): Int = WindowInsetsUtils.bottomInset(this)
