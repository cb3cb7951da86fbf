/*
 * A callback that does nothing when it is invoked.
 */
package app.download

object EmptyBlock : () -> Unit {

  override fun invoke() {
  }
}
