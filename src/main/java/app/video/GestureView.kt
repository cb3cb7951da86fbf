package app.video

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat

/**
 * A clickable view that passes every touch to a gesture detector and turns taps into the optional
 * onSingleTap and onDoubleTap callbacks. Long press detection is off. Single taps are reported
 * only after the detector rules out a double tap, so a double tap never also fires onSingleTap.
 */
class GestureView(context: Context) : View(context) {

    var onSingleTap: ((MotionEvent) -> Unit)? = null
    var onDoubleTap: ((MotionEvent) -> Unit)? = null

    private val gestureDetector: GestureDetectorCompat
    private val gestureListener = GestureListener()

    init {
        gestureDetector = GestureDetectorCompat(context, gestureListener)
        gestureDetector.setIsLongpressEnabled(false)
        // Being clickable makes the default onTouchEvent accept ACTION_DOWN, so the rest of the
        // gesture keeps reaching this view and its detector.
        isClickable = true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        // The detector's result is ignored; the default handling still runs so normal click
        // behaviour stays in place.
        return super.onTouchEvent(event)
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onDoubleTap(event: MotionEvent): Boolean {
            this@GestureView.onDoubleTap?.invoke(event)
            return true
        }

        override fun onSingleTapConfirmed(event: MotionEvent) = true.apply {
            this@GestureView.onSingleTap?.invoke(event)
        }
    }
}
