/*
 * Two-step contract for handing an element to a waiting node: try the resume, then complete it.
 */
package channel

internal interface Waiter<E> {
    fun tryResumeSend(element: E, desc: PrepareOp?): Symbol?

    fun completeResumeSend(element: E)

    fun prepareSend(): Any?
}
