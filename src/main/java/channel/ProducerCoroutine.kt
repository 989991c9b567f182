/*
 * Runs a producer coroutine that is itself the SendChannel of its ProducerScope, closing the
 * wrapped channel when the body finishes or is cancelled.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package channel

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.handleCoroutineException

internal class ProducerCoroutine<E>(
    parentContext: CoroutineContext, channel: Channel<E>
) : ChannelCoroutine<E>(parentContext, channel, active = true, true), ProducerScope<E> {

    override val isActive: Boolean
        get() = super.isActive

    /**
     * If close fails because the channel was already closed and nobody handled the cause, the
     * cause is reported through the context's coroutine exception handling instead of being
     * dropped.
     */
    override fun onCancelled(cause: Throwable, handled: Boolean) {
        if (!_channel.close(cause) && !handled) {
            handleCoroutineException(context, cause)
        }
    }

    // Set to close the channel when producer coroutine completes
    override fun onCompleted(value: Unit) {
        _channel.close()
    }
}
