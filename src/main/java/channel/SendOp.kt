/*
 * Base node for queued senders: exposes the element and lets the channel claim, complete or
 * close-resume the sender. The undelivered handler hook does nothing by default.
 */
package channel

internal abstract class SendOp : ListNode() {

    open fun callUndeliveredHandler() {}

    /**
     * 通知 [Channel] close时调用
     */
    abstract fun resumeWithClosed(closed: Closed<*>)

    abstract fun tryResumeMarker(desc: PrepareOp?): Symbol?

    abstract fun completeResume()

    abstract fun element(): Any?

}
