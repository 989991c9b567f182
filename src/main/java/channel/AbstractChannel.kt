package channel

import java.util.ArrayList
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * A channel over one queue (kotlinx's AbstractChannel): it holds waiting receivers, or elements and
 * waiting senders, and last the close marker. Subclasses say how elements are offered and buffered.
 */
@OptIn(InternalCoroutinesApi::class, ExperimentalCoroutinesApi::class)
internal abstract class AbstractChannel<E>(
    @JvmField protected val onUndeliveredElement: ((E) -> Unit)?
) : Channel<E> {

    protected val queue = ListNode()

    /** No element is ever kept outside the queue. */
    protected abstract val isBufferAlwaysEmpty: Boolean

    /** No element is kept outside the queue now: a receiver that finds no sender may wait. */
    protected abstract val isBufferEmpty: Boolean

    /** A receiver that finds nothing to take may wait in the queue. */
    protected abstract val hasReceiveSupport: Boolean

    /** A sender that the channel cannot take now may wait in the queue. */
    protected abstract val hasSendSupport: Boolean

    private val closedForSend: Closed<*>? get() = queue.prevNode as? Closed<*>

    override val isClosedForSend: Boolean get() = closedForSend != null

    /**
     * Hands [element] to the first waiting receiver: [FAILED] when it took it, [SUSPEND] when none
     * waits, or the [Closed] marker.
     */
    protected open fun offerInternal(element: E): Any {
        while (true) {
            val waiter = takeFirstWaiterOrPeekClosed() ?: return SUSPEND
            if (waiter.tryResumeSend(element, null) != null) {
                waiter.completeResumeSend(element)
                return waiter.prepareSend()!!
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun takeFirstWaiterOrPeekClosed(): Waiter<E>? = synchronized(ListNode.LOCK) {
        when (val first = queue.nextNode) {
            is Closed<*> -> first as Waiter<E>
            is Sender<*> -> first.also { it.remove() } as Waiter<E>
            else -> null
        }
    }

    /**
     * Takes the first queued element: the element, [SUSPEND] when there is none, or the [Closed] marker.
     */
    private fun pollInternal(): Any? {
        while (true) {
            val send = synchronized(ListNode.LOCK) {
                when (val first = queue.nextNode) {
                    is Closed<*> -> return first
                    is SendOp -> first.also { it.remove() }
                    else -> return SUSPEND
                }
            }
            if (send.tryResumeMarker(null) != null) {
                send.completeResume()
                return send.element()
            }
            // its sender was cancelled meanwhile: the element is not delivered
            send.callUndeliveredHandler()
        }
    }

    override suspend fun send(element: E) {
        val result = offerInternal(element)
        if (result === FAILED) return
        if (result is Closed<*>) throw sendClosed(element, result)
        sendSuspend(element)
    }

    private suspend fun sendSuspend(element: E): Unit = suspendCancellableCoroutine { cont ->
        while (true) {
            if (hasSendSupport) {
                val send = onUndeliveredElement?.let { SendWithHandler(element, cont, it) } ?: SendContinuation(element, cont)
                val prev = enqueueSend(send)
                if (prev == null) {
                    cont.invokeOnCancellation { send.remove() }
                    return@suspendCancellableCoroutine
                }
                if (prev is Closed<*>) {
                    cont.resumeWithException(sendClosed(element, prev))
                    return@suspendCancellableCoroutine
                }
            }
            val result = offerInternal(element)
            if (result === FAILED) {
                cont.resume(Unit)
                return@suspendCancellableCoroutine
            }
            if (result is Closed<*>) {
                cont.resumeWithException(sendClosed(element, result))
                return@suspendCancellableCoroutine
            }
        }
    }

    // null when queued; else the waiter at the tail that the element should be offered to instead
    private fun enqueueSend(send: SendOp): Any? = synchronized(ListNode.LOCK) {
        val prev = queue.prevNode
        if (prev is Waiter<*>) return prev
        prev.addNext(send, queue)
        null
    }

    private fun sendClosed(element: E, closed: Closed<*>): Throwable {
        val exception = closed.sendException
        onUndeliveredElement?.let { handler ->
            callUndeliveredElementCatchingException(handler, element, null)?.let {
                it.addSuppressed(exception)
                return it
            }
        }
        return exception
    }

    override fun offer(element: E): Boolean {
        val result = offerInternal(element)
        return when {
            result === FAILED -> true
            result is Closed<*> -> throw sendClosed(element, result)
            else -> closedForSend?.let { throw sendClosed(element, it) } ?: false
        }
    }

    override fun offerChecked(element: E): Any {
        val result = offerInternal(element)
        return when {
            result === FAILED -> ChannelResult.success(Unit)
            result is Closed<*> -> ChannelResult.closed<Unit>(sendClosed(element, result))
            else -> closedForSend?.let { ChannelResult.closed<Unit>(sendClosed(element, it)) } ?: ChannelResult.failure<Unit>()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun receiveCatching(): ChannelResult<E> {
        val result = pollInternal()
        if (result is Closed<*>) return ChannelResult.closed(result.closeCause)
        if (result !== SUSPEND) return ChannelResult.success(result as E)
        return receiveSuspend()
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun receiveSuspend(): ChannelResult<E> = suspendCancellableCoroutine { cont ->
        val receive = ReceiveElement(cont, onUndeliveredElement)
        while (true) {
            if (enqueueReceive(receive)) {
                cont.invokeOnCancellation { receive.remove() }
                return@suspendCancellableCoroutine
            }
            val result = pollInternal()
            if (result is Closed<*>) {
                receive.resumeClosed(result)
                return@suspendCancellableCoroutine
            }
            if (result !== SUSPEND) {
                val element = result as E
                cont.resume(ChannelResult.success(element), receive.onUndeliveredElement(element))
                return@suspendCancellableCoroutine
            }
        }
    }

    private fun enqueueReceive(receive: Sender<E>): Boolean = synchronized(ListNode.LOCK) {
        if (!hasReceiveSupport || !(isBufferAlwaysEmpty || isBufferEmpty)) return false
        val prev = queue.prevNode
        if (prev is SendOp) return false
        prev.addNext(receive, queue)
    }

    override fun iterator(): ChannelIterator<E> = object : ChannelIterator<E> {
        private var result: ChannelResult<E>? = null

        override suspend fun hasNext(): Boolean {
            val next = receiveCatching()
            result = next
            if (next.isClosed) {
                next.exceptionOrNull()?.let { throw it }
                return false
            }
            return true
        }

        override fun next(): E {
            val next = result ?: throw IllegalStateException("'hasNext' should be called prior to 'next' invocation")
            result = null
            return next.getOrThrow()
        }
    }

    /**
     * Closes the channel for sending: queued elements are still received, waiting receivers get the
     * close. False when it was closed already.
     */
    override fun close(cause: Throwable?): Boolean {
        val closed = Closed<E>(cause)
        val receivers = ArrayList<Sender<*>>()
        synchronized(ListNode.LOCK) {
            val tail = queue.prevNode
            if (tail is Closed<*> || !tail.addNext(closed, queue)) return false
            while (true) {
                val prev = closed.prevNode as? Sender<*> ?: break
                prev.remove()
                receivers += prev
            }
        }
        receivers.forEach { it.resumeClosed(closed) }
        return true
    }

    /**
     * Closes the channel and drops what it still holds; senders still waiting get the close.
     */
    override fun cancel(cause: CancellationException?) {
        close(cause ?: CancellationException("Channel was cancelled"))
        val closed = closedForSend ?: return
        // collected from the last entry backwards: a single sender, or an ArrayList of them
        var senders: Any? = null
        synchronized(ListNode.LOCK) {
            while (true) {
                val prev = closed.prevNode
                if (prev === queue) break
                prev.remove()
                senders = when (val list = senders) {
                    null -> prev
                    is ArrayList<*> -> (list as ArrayList<Any>).apply { add(prev) }
                    else -> arrayListOf(list, prev)
                }
            }
        }
        completeSenders(senders, closed)
    }

    /**
     * Resumes the [senders] that [cancel] took out of the queue with [closed], first queued first.
     */
    protected open fun completeSenders(senders: Any?, closed: Closed<*>) {
        when (senders) {
            null -> {}
            is ArrayList<*> -> for (i in senders.size - 1 downTo 0) (senders[i] as SendOp).resumeWithClosed(closed)
            else -> (senders as SendOp).resumeWithClosed(closed)
        }
    }

    override fun toString(): String = "${this::class.java.simpleName}@$hexAddress"

    /**
     * A receiver waiting in the queue for one element.
     */
    @OptIn(InternalCoroutinesApi::class)
    private class ReceiveElement<E>(
        private val cont: CancellableContinuation<ChannelResult<E>>,
        private val handler: ((E) -> Unit)?
    ) : Sender<E>() {

        override fun tryResumeSend(element: E, desc: PrepareOp?): Symbol? {
            cont.tryResume(ChannelResult.success(element), null, onUndeliveredElement(element)) ?: return null
            return RESUME_TOKEN
        }

        override fun completeResumeSend(element: E) = cont.completeResume(RESUME_TOKEN)

        override fun resumeClosed(closed: Closed<*>) = cont.resume(ChannelResult.closed(closed.closeCause))

        // The element is dropped if the receiver is cancelled before it runs.
        override fun onUndeliveredElement(element: E): ((Throwable) -> Unit)? = handler?.let {
            { _ ->
                callUndeliveredElementCatchingException(it, element, null)?.let { e ->
                    kotlinx.coroutines.handleCoroutineException(cont.context, e)
                }
            }
        }
    }
}
