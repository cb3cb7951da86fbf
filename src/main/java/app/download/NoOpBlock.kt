/*
 * A callback that does nothing when it is invoked.
 */
package app.download

object NoOpBlock : () -> Unit {

  override fun invoke() {
  }
}
