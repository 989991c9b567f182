package channel

/**
 * A node of a channel's queue, a doubly linked ring whose head is a plain ListNode. Links change only
 * under [LOCK], so a node is never half linked.
 */
internal open class ListNode {
    private var next: ListNode = this
    private var prev: ListNode = this
    private var removed = false

    val nextNode: ListNode get() = synchronized(LOCK) { next }
    val prevNode: ListNode get() = synchronized(LOCK) { prev }

    /**
     * Links [node] between this node and [next]; false when this node's next is no longer [next]
     * (the caller reads the queue again).
     */
    fun addNext(node: ListNode, next: ListNode): Boolean = synchronized(LOCK) {
        if (removed || this.next !== next) return false
        node.prev = this
        node.next = next
        next.prev = node
        this.next = node
        true
    }

    /**
     * Unlinks this node; false when it was not linked (already removed, or never added).
     */
    open fun remove(): Boolean = synchronized(LOCK) {
        if (removed || next === this) return false
        prev.next = next
        next.prev = prev
        next = this
        prev = this
        removed = true
        true
    }

    internal companion object {
        @JvmField
        val LOCK = Any()
    }
}

/**
 * A queue change that a node's resume takes part in. This queue changes under one lock, so no
 * operation hands one on: the `desc` arguments are always null.
 */
internal class PrepareOp private constructor()
