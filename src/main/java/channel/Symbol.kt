package channel

/**
 * A marker value that the channel's operations return instead of an element.
 */
internal class Symbol(private val symbol: String) {
    override fun toString(): String = "<$symbol>"
}

/** Returned by a successful tryResume; handed back to completeResume. */
@JvmField
internal val RESUME_TOKEN = Symbol("RESUME_TOKEN")

/**
 * offerInternal: the offer is over, the element is taken (by a waiting receiver or the queue).
 * Also what a receiver's prepareSend answers.
 */
@JvmField
internal val FAILED = Symbol("FAILED")

/** offerInternal / pollInternal: nobody on the other side now; the caller buffers or waits. */
@JvmField
internal val SUSPEND = Symbol("SUSPEND")

internal val Any.hexAddress: String
    get() = Integer.toHexString(System.identityHashCode(this))
