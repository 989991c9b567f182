package app.medialist

internal class BooleanInvokeAdapterAlt(private val action: () -> Unit) : (Boolean) -> Unit {
    override fun invoke(parameter: Boolean) {
        // The Boolean argument is discarded; action runs on every call.
        action()
    }
}
