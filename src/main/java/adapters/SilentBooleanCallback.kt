/*
 * A do-nothing (Boolean) -> Unit callback that ignores its argument.
 */
package adapters

object SilentBooleanCallback : (Boolean) -> Unit {
    override fun invoke(bool: Boolean) {
    }
}
