package cache

import app.cache.SimpleLoadingCache
import io.reactivex.rxjava3.functions.Action

/** Runs when the runner's request ends or is disposed, so a new one may start. */
class RequestFinishedAction(private val runner: SimpleLoadingCache<*>) : Action {
  override fun run() {
    runner.pendingRequest = null
  }
}
