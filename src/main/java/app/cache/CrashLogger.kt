package app.cache

/**
 * A singleton throwable consumer that logs the error.
 */
internal class CrashLogger private constructor() : (Throwable) -> Unit {

  override fun invoke(ex: Throwable) {
    timber.log.Timber.e(ex)
  }

  companion object {
    /**
     * The private constructor makes this the only instance.
     */
    val instance = CrashLogger()
  }
}
