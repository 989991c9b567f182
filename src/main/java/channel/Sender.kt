/*
 * Queue node acting as a waiter for sends. prepareSend answers FAILED by default, and subclasses
 * must react when the send side closes.
 */
package channel

internal abstract class Sender<E> : ListNode(), Waiter<E> {

    override fun prepareSend(): Any? = FAILED

    /**
     * SendChannel关闭时的回调
     */
    abstract fun resumeClosed(closed: Closed<*>)

    open fun onUndeliveredElement(element: E): ((Throwable) -> Unit)? = null

}
