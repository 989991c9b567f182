package app.medialist

internal class BooleanInvokeAdapterSecond(private val action: () -> Unit) : (Boolean) -> Unit {
    override fun invoke(parameter: Boolean) {
        // Ignores the Boolean entirely and always invokes the wrapped action.
        action()
    }
}
