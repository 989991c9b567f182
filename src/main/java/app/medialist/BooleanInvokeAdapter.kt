/*
 * Lets a no-argument action serve as a Boolean callback by ignoring the Boolean.
 */
package app.medialist

internal class BooleanInvokeAdapter(private val action: () -> Unit) : (Boolean) -> Unit {
    override fun invoke(parameter: Boolean) {
        action()
    }
}
