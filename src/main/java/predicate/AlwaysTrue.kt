/*
 * Predicate returning true for any argument, or for no argument.
 */
package predicate

object AlwaysTrue : Function0<Boolean?>, Function1<Any?, Boolean?> {
    override operator fun invoke(value: Any?): Boolean? = true
    override operator fun invoke(): Boolean? = true
}
