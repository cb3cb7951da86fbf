/*
 * Logs any throwable it receives as an error through Timber.
 */
package app.download

import timber.log.Timber

object ErrorLogHandler : (Throwable) -> Unit {

  override fun invoke(e: Throwable) {
    Timber.e(e)
  }
}
