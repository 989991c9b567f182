package channel

/**
 * A channel is both ends: what is sent is received in order.
 */
public interface Channel<E> : SendChannel<E>, ReceiveChannel<E>

public typealias ChannelResult<E> = kotlinx.coroutines.channels.ChannelResult<E>

public typealias ChannelIterator<E> = kotlinx.coroutines.channels.ChannelIterator<E>
