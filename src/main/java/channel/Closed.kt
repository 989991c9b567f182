package channel

import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.channels.ClosedSendChannelException

/**
 * The close marker, last in a closed channel's queue. It answers both sides: a sender meets it as a
 * waiter, a receiver as the entry it polls.
 */
internal class Closed<E>(@JvmField val closeCause: Throwable?) : SendOp(), Waiter<E> {

    val sendException: Throwable get() = closeCause ?: ClosedSendChannelException("Channel was closed")
    val receiveException: Throwable get() = closeCause ?: ClosedReceiveChannelException("Channel was closed")

    override fun prepareSend(): Any = this
    override fun element(): Any = this
    override fun tryResumeSend(element: E, desc: PrepareOp?): Symbol = RESUME_TOKEN
    override fun completeResumeSend(element: E) {}
    override fun tryResumeMarker(desc: PrepareOp?): Symbol = RESUME_TOKEN
    override fun completeResume() {}
    override fun resumeWithClosed(closed: Closed<*>) = error("Closed is never resumed with another Closed")

    override fun toString(): String = "Closed@$hexAddress[$closeCause]"
}

/**
 * An element waiting in the queue for a receiver; its sender has already gone on.
 */
internal class BufferedSend<E>(@JvmField val element: E) : SendOp() {
    override fun element(): Any? = element
    override fun tryResumeMarker(desc: PrepareOp?): Symbol = RESUME_TOKEN
    override fun completeResume() {}
    override fun resumeWithClosed(closed: Closed<*>) {}

    override fun toString(): String = "BufferedSend@$hexAddress($element)"
}
