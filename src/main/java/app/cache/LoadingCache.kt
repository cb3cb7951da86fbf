package app.cache

import ac.k_2
import ac.p_2
import bc.b_2

// A cache that hands out the value it already has and loads from its source on demand.
// A load can be forced again with `refresh`.
class LoadingCache<T : Any>(
    private val sourceFactory: () -> p_2<T>,
    private val valueProvider: () -> T?,
    private val onLoaded: (T) -> Unit
) {

  // Rx state.
  @Volatile
  private var source: p_2<T>? = null
  private var subscription: b_2? = null
  private val subject = sb.c_2<T>()

  fun dispose() = subscription?.e()

  fun load(refresh: Boolean = false) {
    // Nothing is loaded again while a source exists unless refresh is set.
    if (source == null || refresh) {
      // The old subscription is disposed only after the new one exists, so the subject keeps its
      // subscribers across a refresh.
      val newSource = sourceFactory()
      source = newSource
      // Ensure attached subscribers are notified of all further changes.
      sc.b_2.e(newSource.f(LoadingCacheCallback(this)), ErrorLogger.instance) { value ->
        onLoaded(value)
        // onLoaded runs first, so subscribers see a value only after the callback has handled it.
        subject.d(value)
      }.let { subscription?.e(); subscription = it }
    }
  }

  /**
   * preferNew - If set to `true`, returns the subject without any cached value. Otherwise the
   * current value, if there is one, is emitted first; if there is none, delegates to `load()` and
   * returns the subject.
   */
  fun observe(preferNew: Boolean): k_2<T> {
    // With preferNew, no load is started here, so subscribers wait until some other caller loads.
    // A load happens only when no value is on hand.
    return when {
      // Load new values.
      preferNew -> subject

      // Use what's on hand initially and populate the cache for future queries.
      else -> valueProvider()?.let { subject.g(it) } ?: load().run { subject }
    }
  }

  internal class ErrorLogger private constructor() : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
      ye.a_2.d.c(error)
    }

    companion object {
      val instance = ErrorLogger()
    }
  }
}
