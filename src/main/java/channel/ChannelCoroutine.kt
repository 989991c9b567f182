package channel

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi

/**
 * A coroutine that is also a channel: the channel calls go to [_channel]; cancelling the coroutine
 * cancels the channel too.
 */
@OptIn(InternalCoroutinesApi::class)
internal open class ChannelCoroutine<E>(
    parentContext: CoroutineContext,
    protected val _channel: Channel<E>,
    active: Boolean,
    initParentJob: Boolean
) : AbstractCoroutine<Unit>(parentContext, initParentJob, active), Channel<E> by _channel {

    final override fun cancel(cause: CancellationException?) {
        if (isCancelled) return
        val exception = cause ?: CancellationException("${this::class.java.simpleName} was cancelled")
        _channel.cancel(exception)
        cancelCoroutine(exception)
    }
}
