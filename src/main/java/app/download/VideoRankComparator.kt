package app.download

import app.model.Video

/**
 * Compares videos by their rank, in descending order.
 */
class VideoRankComparator<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int {
    // Swapped arguments sort higher ranks first; a non-Video element throws ClassCastException.
    return compareValues((b as Video).rank, (a as Video).rank)
  }
}
