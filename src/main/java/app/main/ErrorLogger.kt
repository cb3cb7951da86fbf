package app.main

/**
 * Passes every throwable on unchanged, so it can serve as an error callback.
 */
object ErrorLogger : (Throwable) -> Unit {

    override fun invoke(cause: Throwable) {
        timber.log.Timber.e(cause)
    }
}
