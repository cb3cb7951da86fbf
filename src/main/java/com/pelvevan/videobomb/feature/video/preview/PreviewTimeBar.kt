/*
 * Extends DefaultTimeBar so that it is the only scrub listener the base class knows of, and relays
 * each scrub event to its own list of listeners. It also records the latest position and duration
 * from scrubbing and from the setters, so callers can read them back.
 */
package com.pelvevan.videobomb.feature.video.preview

import android.content.Context
import android.util.AttributeSet
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.TimeBar

class PreviewTimeBar(context: Context, attrs: AttributeSet) : DefaultTimeBar(context, attrs),
  TimeBar.OnScrubListener {
  /**
   * This list receives the relayed events. Listeners are called in the order they were added, and
   * adding one twice means it is called twice.
   */
  private val listeners = mutableListOf<TimeBar.OnScrubListener>()

  var position = 0L
    private set
  var duration = 0L
    private set

  init {
    // This must call `super`, because the overridden `addListener` only appends to the local list,
    // and the base bar would then never deliver events here.
    super.addListener(this)
  }

  override fun addListener(listener: TimeBar.OnScrubListener) {
    listeners.add(listener)
  }

  /**
   * A scrub start does not update `position`. Only moves, stops and `setPosition` change it.
   */
  override fun onScrubStart(timeBar: TimeBar, position: Long) {
    listeners.forEach { it.onScrubStart(timeBar, position) }
  }

  override fun onScrubMove(timeBar: TimeBar, newPosition: Long) {
    position = newPosition
    listeners.forEach { it.onScrubMove(timeBar, newPosition) }
  }

  override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
    this.position = position
    listeners.forEach { it.onScrubStop(timeBar, position, canceled) }
  }

  override fun setDuration(duration: Long) {
    this.duration = duration
    super.setDuration(duration)
  }

  override fun setPosition(newPosition: Long) {
    position = newPosition
    super.setPosition(newPosition)
  }
}
