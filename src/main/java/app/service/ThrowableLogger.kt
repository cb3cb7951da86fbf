/*
 * Logs any throwable it receives through Timber at error level.
 */
package app.service

import timber.log.Timber

object ThrowableLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e(throwable)
    }
}
