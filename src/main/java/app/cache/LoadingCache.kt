package app.cache

import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber

// A cache that hands out the value it already has and loads from its source on demand.
// A load can be forced again with `refresh`.
class LoadingCache<T : Any>(
    private val sourceFactory: () -> Single<T>,
    private val valueProvider: () -> T?,
    private val onLoaded: (T) -> Unit
) {

  // Rx state.
  @Volatile
  internal var source: Single<T>? = null
  private var subscription: Disposable? = null
  /** Hands out each loaded value; callers may also feed it directly. */
  val relay = PublishRelay.create<T>()

  fun dispose() = subscription?.dispose()

  fun load(refresh: Boolean = false) {
    // Nothing is loaded again while a source exists unless refresh is set.
    if (source == null || refresh) {
      // The old subscription is disposed only after the new one exists, so the relay keeps its
      // subscribers across a refresh.
      val newSource = sourceFactory()
      source = newSource
      // Ensure attached subscribers are notified of all further changes.
      newSource.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
          .doFinally(LoadingCacheCallback(this))
          .subscribeBy(ErrorLogger.instance) { value ->
        onLoaded(value)
        // onLoaded runs first, so subscribers see a value only after the callback has handled it.
        relay.accept(value)
      }.let { subscription?.dispose(); subscription = it }
    }
  }

  /**
   * preferNew - If set to `true`, returns the relay without any cached value. Otherwise the
   * current value, if there is one, is emitted first; if there is none, delegates to `load()` and
   * returns the relay.
   */
  fun observe(preferNew: Boolean): Observable<T> {
    // With preferNew, no load is started here, so subscribers wait until some other caller loads.
    // A load happens only when no value is on hand.
    return when {
      // Load new values.
      preferNew -> relay

      // Use what's on hand initially and populate the cache for future queries.
      else -> valueProvider()?.let { relay.startWithItem(it) } ?: load().run { relay }
    }
  }

  internal class ErrorLogger private constructor() : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
      Timber.e(error)
    }

    companion object {
      val instance = ErrorLogger()
    }
  }
}
