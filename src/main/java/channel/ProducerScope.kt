/*
 * Joins a coroutine scope and a send channel, so a producer block can both launch work and send.
 */
package channel

import kotlinx.coroutines.CoroutineScope

public interface ProducerScope<in E> : CoroutineScope, SendChannel<E>
