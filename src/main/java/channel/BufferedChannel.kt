/*
 * Extends the base channel's send path so that an offer which would suspend is instead appended to
 * the shared queue as a BufferedSend node. It also settles pending senders once the channel is
 * closed. offerInternal and completeSenders both work on the queue inherited from AbstractChannel,
 * where waiters and the Closed marker may sit at the tail. All four capability flags are fixed to
 * true.
 */
package channel

import java.util.ArrayList

internal open class BufferedChannel<E>(onUndeliveredElement: ((E) -> Unit)?) : AbstractChannel<E>(onUndeliveredElement) {

    override fun offerInternal(element: E): Any {
        while (true) {
            // Each pass first tries the base delivery. A Closed waiter found at the tail ends the
            // loop, while any other waiter there sends control back here for another attempt.
            val result = super.offerInternal(element)
            when {
                result === FAILED -> return FAILED
                result === SUSPEND -> {
                    // append the element to the queue unless its tail is a waiter or the close marker
                    val head = queue
                    val buffered = BufferedSend(element)
                    var waiter: Waiter<*>? = null
                    // addNext only succeeds while prev is still the node before head, so a lost
                    // race rereads prevNode and tries again.
                    while (true) {
                        val prev = head.prevNode
                        if (prev is Waiter<*>) {
                            waiter = prev
                            break
                        }
                        if (prev.addNext(buffered, head)) break
                    }
                    // Reaching here with no waiter means the BufferedSend was linked into the
                    // queue, and FAILED is what the caller then receives.
                    if (waiter == null) return FAILED
                    if (waiter is Closed<*>) return waiter
                }
                // A Closed result from the base call is handed back unchanged, so the caller sees
                // the close cause.
                result is Closed<*> -> return result
                else -> error("Invalid offerInternal result $result")
            }
        }
    }

    /**
     * 接收端是Closed的情况
     */
    @Suppress("UNCHECKED_CAST")
    override fun completeSenders(senders: Any?, closed: Closed<*>) {
        // senders is null, one SendOp or an ArrayList of them. Buffered elements go to the
        // undelivered handler, while suspended senders are resumed with the close exception.
        var data: UndeliveredElementException? = null
        if (senders != null) {
            if (senders !is ArrayList<*>) {
                val sender = senders as SendOp
                if (sender is BufferedSend<*>) {
                    data = onUndeliveredElement?.let { callUndeliveredElementCatchingException(it, sender.element as E, null) }
                } else {
                    sender.resumeWithClosed(closed)
                }
            } else {
                // walked from the last entry, each handler failure is passed on to the next call
                for (i in senders.size - 1 downTo 0) {
                    val sender = senders[i] as SendOp
                    if (sender is BufferedSend<*>) {
                        data = onUndeliveredElement?.let { callUndeliveredElementCatchingException(it, sender.element as E, data) }
                    } else {
                        sender.resumeWithClosed(closed)
                    }
                }
            }
        }
        // The collected handler failure is thrown only after the whole senders walk has finished.
        data?.let { throw it }
    }

    /**
     * These flags always return true, and being final, subclasses cannot change them.
     */
    final override val isBufferAlwaysEmpty: Boolean get() = true
    final override val isBufferEmpty: Boolean get() = true

    final override val hasReceiveSupport: Boolean get() = true

    final override val hasSendSupport: Boolean get() = true
}
