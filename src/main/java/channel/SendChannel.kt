/*
 * Sending side of a channel: suspending send, non-suspending offer variants, close with an
 * optional cause, and a closed-for-send check.
 */
package channel

public interface SendChannel<in E> {

    public suspend fun send(element: E)

    public fun offer(element: E): Boolean

    fun offerChecked(element: E): Any

    public fun close(cause: Throwable? = null): Boolean

    val isClosedForSend: Boolean
}
