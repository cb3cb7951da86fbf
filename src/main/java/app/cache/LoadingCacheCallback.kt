package app.cache

import io.reactivex.rxjava3.functions.Action

/** Runs when a load ends or is disposed: the cache may load again. */
class LoadingCacheCallback<T : Any>(private val owner: LoadingCache<T>) : Action {
  override fun run() {
    owner.source = null
  }
}
