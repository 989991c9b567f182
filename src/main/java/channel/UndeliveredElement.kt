package channel

/**
 * A failure of a channel's undelivered-element handler.
 */
internal class UndeliveredElementException(message: String, cause: Throwable) : RuntimeException(message, cause)

/**
 * Calls [handler] on an element the channel drops. Its failure is returned (added to [previous] as a
 * suppressed exception when there is one) instead of thrown.
 */
internal fun <E> callUndeliveredElementCatchingException(
    handler: (E) -> Unit,
    element: E,
    previous: UndeliveredElementException?
): UndeliveredElementException? {
    try {
        handler(element)
    } catch (ex: Throwable) {
        if (previous != null && previous.cause !== ex) {
            previous.addSuppressed(ex)
        } else {
            return UndeliveredElementException("Exception in undelivered element handler for $element", ex)
        }
    }
    return previous
}
