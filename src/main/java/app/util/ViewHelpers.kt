package app.util

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.pelvevan.videobomb.utility.RxLifecycleObserver
import io.reactivex.rxjava3.core.Observable

/** True when the night (dark) theme is in effect. */
fun isNightMode(context: Context): Boolean =
  (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

/** Makes the view visible and fades it in to full opacity. */
@JvmOverloads
fun fadeIn(view: View, duration: Long = 300) {
  view.animate().cancel()
  if (view.visibility != View.VISIBLE) {
    view.alpha = 0f
    view.visibility = View.VISIBLE
  }
  view.animate().alpha(1f).setDuration(duration)
}

/** Fades the view out, then removes it from the layout (its alpha restored for a later show). */
@JvmOverloads
fun fadeOut(view: View, duration: Long = 300) {
  view.animate().cancel()
  view.animate().alpha(0f).setDuration(duration).withEndAction {
    view.visibility = View.GONE
    view.alpha = 1f
  }
}

/** Lets the activity's content draw behind the status and navigation bars. */
@Suppress("DEPRECATION")
fun layoutBehindSystemBars(activity: Activity) {
  val decor = activity.window.decorView
  decor.systemUiVisibility = decor.systemUiVisibility or
    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
  activity.window.navigationBarColor = Color.TRANSPARENT
}

/** The screen size in pixels: x is the width, y the height. */
@Suppress("DEPRECATION")
fun screenSize(activity: Activity): Point = Point().also { activity.windowManager.defaultDisplay.getSize(it) }

/** Opens a web page in the user's browser. */
fun openUrl(context: Context, url: String) {
  val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
  if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
  if (intent.resolveActivity(context.packageManager) != null) context.startActivity(intent)
}

/** True when a network connection is up. */
@Suppress("DEPRECATION")
fun isNetworkAvailable(context: Context): Boolean {
  val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
  return connectivity.activeNetworkInfo?.isConnected == true
}

/** Completes the stream when the activity is destroyed. */
fun <T : Any> bindToLifecycle(observable: Observable<T>, activity: Activity): Observable<T> {
  val owner = activity as LifecycleOwner
  val observer = RxLifecycleObserver()
  owner.lifecycle.addObserver(observer)
  return observable.takeUntil(observer.lifecycleSubject.filter { it == Lifecycle.Event.ON_DESTROY })
    .doFinally { owner.lifecycle.removeObserver(observer) }
}

/** Animates the view's background from its current colour to [color]. */
fun animateBackgroundColor(view: View, color: Int) {
  val from = (view.background as? ColorDrawable)?.color ?: Color.TRANSPARENT
  if (from == color) return
  ValueAnimator.ofArgb(from, color).apply {
    addUpdateListener { view.setBackgroundColor(it.animatedValue as Int) }
    start()
  }
}

/** Hides [from] and shows [to] with a fade. */
fun crossFade(from: View, to: View) {
  fadeOut(from)
  fadeIn(to)
}
