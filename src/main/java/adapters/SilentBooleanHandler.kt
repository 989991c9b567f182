/*
 * Another no-op (Boolean) -> Unit function object that discards its flag.
 */
package adapters

object SilentBooleanHandler : (Boolean) -> Unit {
    override fun invoke(bool: Boolean) {
    }
}
