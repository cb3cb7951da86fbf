package app.cache

import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

// A cache holding a source factory, its subscription and a subject of loaded values.
class SimpleLoadingCache<T : Any>(
    private val sourceFactory: () -> Maybe<T>,
    valueProvider: () -> T?,
    internal val onLoaded: (T) -> Unit
) {

  // Rx state.
  @Volatile
  var pendingRequest: Maybe<T>? = null
  var disposable: Disposable? = null
  internal val subject = PublishRelay.create<T>()

  /** A new request for the value, run on the io scheduler and answered on the main thread. */
  fun source(): Maybe<T> = sourceFactory().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

  /**
   * Yields null while there is no subscription to dispose.
   */
  fun dispose() = disposable?.dispose()

}
