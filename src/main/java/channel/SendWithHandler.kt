/*
 * Suspended sender that also owns an undelivered-element callback, run when its node is removed
 * from the queue.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package channel

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.handleCoroutineException

internal class SendWithHandler<E>(element: E, continuation: CancellableContinuation<Unit>, @JvmField val onUndeliveredElement: (E) -> Unit) :
    SendContinuation<E>(element, continuation) {

    override fun remove(): Boolean {
        // The handler runs only when this call actually unlinked the node, so a node that was
        // already removed does not report its element again.
        if (!super.remove())
            return false
        callUndeliveredHandler()
        return true
    }

    override fun callUndeliveredHandler() {
        val context = continuation.context
        // A handler failure is not thrown; it is reported through the coroutine exception handling
        // of the sender's context.
        val e = callUndeliveredElementCatchingException(onUndeliveredElement, element, null) ?: return
        handleCoroutineException(context, e)
    }
}
