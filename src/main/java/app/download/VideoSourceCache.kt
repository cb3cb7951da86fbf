package app.download

import android.util.SparseArray
import ee.b0_2
import io.reactivex.Single

/**
 * Holds the sizes of each video source.
 */
class VideoSourceCache(
  val clock: vb.a_2<b0_2>,
) {

  /**
   * Keyed by integer video id; SparseArray does no locking of its own.
   */
  val sizesByVideoId = SparseArray<List<Size>>()

  data class Size(
    // The quality of this source.
    val quality: String,

    // Requests the size of the video stream.
    val request: Single<Long>,
  )
}
