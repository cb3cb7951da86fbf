package com.pelvevan.videobomb.video

import android.media.AudioTrack
import android.os.SystemClock
import java.nio.ByteBuffer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack

/**
 * Robolectric's AudioTrack takes any amount of audio and counts it as played at once, so a player
 * races to the end. This one, like a device's, holds one buffer of 16-bit PCM and plays it at the
 * track's sample rate on Robolectric's clock.
 */
@Implements(AudioTrack::class)
class RealTimeAudioTrack : ShadowAudioTrack() {
  @RealObject
  private lateinit var track: AudioTrack
  private var framesWritten = 0L
  private var startedAt = -1L

  private fun framesPlayed() =
    if (startedAt < 0) 0L else minOf(framesWritten, (SystemClock.uptimeMillis() - startedAt) * track.sampleRate / 1000)

  @Implementation
  override fun getPlaybackHeadPosition() = framesPlayed().toInt()

  @Implementation
  override fun play() {
    super.play()
    if (startedAt < 0) startedAt = SystemClock.uptimeMillis()
  }

  @Implementation
  override fun native_write_native_bytes(buffer: ByteBuffer, offset: Int, size: Int, format: Int, blocking: Boolean): Int {
    val frameSize = 2 * track.channelCount
    val free = (track.bufferSizeInFrames - (framesWritten - framesPlayed())) * frameSize
    val written = minOf(size.toLong(), free).toInt() / frameSize * frameSize
    framesWritten += written / frameSize
    return written
  }
}
