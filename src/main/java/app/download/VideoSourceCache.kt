package app.download

import android.util.SparseArray
import dagger.Lazy
import io.reactivex.rxjava3.core.Single
import okhttp3.OkHttpClient

/**
 * Holds the sizes of each video source.
 */
class VideoSourceCache(
  val client: Lazy<OkHttpClient>,
) {

  /**
   * Keyed by integer video id; SparseArray does no locking of its own.
   */
  val sizesByVideoId = SparseArray<List<Size>>()

  @JvmField
  val cache = sizesByVideoId

  data class Size(
    // The quality of this source.
    @JvmField
    val quality: String,

    // Requests the size of the video stream.
    val request: Single<Long>,
  )
}
