package app.main

/**
 * Logs every throwable with Timber.e, so it can serve as an error callback.
 */
object ErrorLogger : (Throwable) -> Unit {

    override fun invoke(cause: Throwable) {
        timber.log.Timber.e(cause)
    }
}
