/*
 * Places a preview view over the time bar while the user scrubs, fades it in when scrubbing starts
 * and out when it stops, and passes each scrub position to `listener`. Scrub events arrive through
 * `TimeBar.OnScrubListener`. Nothing moves or notifies unless `attached` is true and
 * `previewOverlay` is set. `scrubbing` keeps each fade-in paired with one fade-out.
 */
package com.pelvevan.videobomb.feature.video.preview

import views.PreviewOverlay
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.preference.R
import app.util.fadeIn
import app.util.fadeOut
import com.google.android.exoplayer2.ui.TimeBar

class PreviewLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), TimeBar.OnScrubListener {

  interface PositionListener {
    fun onPositionChanged(position: Long)
  }

  var previewOverlay: PreviewOverlay? = null
  var listener: PositionListener? = null

  var attached = false
  var scrubbing = false

  override fun onScrubMove(timeBar: TimeBar, position: Long) {
    updatePreview(position)
  }

  override fun onScrubStart(timeBar: TimeBar, position: Long) {
    updatePreview(position)

    // The `scrubbing` guard stops a second start from fading in again, and it stops a stop from
    // fading out a view that was never shown.
    if (attached && !scrubbing) {
      scrubbing = true
      previewOverlay?.previewView?.let { fadeIn(it) }
    }
  }

  override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
    updatePreview(position)

    if (attached && scrubbing) {
      scrubbing = false
      previewOverlay?.previewView?.let { fadeOut(it) }
    }
  }

  fun updatePreview(position: Long) {
    if (attached) {
      previewOverlay?.apply {
        // This centres the preview over the thumb on the overlay's time bar. For example, position
        // 30000 of duration 60000, bar width 800, bar left 16 and preview width 200 give 0.5 * 800
        // + (16 - 100) = 316.
        val previewX =
          position.toFloat() / timeBar.duration * timeBar.width +
              (timeBar.left - previewView.width / 2f)
        previewView.x = previewX
      }
      // The listener hears positions only while attached, so moves made while detached are
      // dropped.
      listener?.onPositionChanged(position)
    }
  }
}
