/*
 * Receiving side of a channel: suspend for a result that may report closure, iterate, or cancel
 * with a cause.
 */
package channel

import java.util.concurrent.CancellationException

public interface ReceiveChannel<out E> {

    public suspend fun receiveCatching(): ChannelResult<E>

    public fun iterator(): ChannelIterator<E>

    fun cancel(cause: CancellationException?)
}
