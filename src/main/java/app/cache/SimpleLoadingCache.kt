package app.cache

import bc.b_2

// A cache holding a source factory, its subscription and a subject of loaded values.
class SimpleLoadingCache<T : Any>(
    private val sourceFactory: () -> ac.f_2<T>,
    valueProvider: () -> T?,
    internal val onLoaded: (T) -> Unit
) {

  // Rx state.
  @Volatile
  private var source: ac.f_2<T>? = null
  private var subscription: b_2? = null
  internal val subject = sb.c_2<T>()

  /**
   * Yields null while there is no subscription to dispose.
   */
  fun dispose() = subscription?.e()

}
