package app.cache

/**
 * A singleton throwable consumer that logs the error.
 */
internal class CrashLogger private constructor() : (Throwable) -> Unit {

  override fun invoke(ex: Throwable) {
    ye.a_2.d.c(ex)
  }

  companion object {
    /**
     * The private constructor makes this the only instance.
     */
    val instance = CrashLogger()
  }
}
