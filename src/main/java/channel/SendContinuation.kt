/*
 * Queue node for a sender suspended in a cancellable continuation, holding its element until a
 * receiver takes it. Resumption is two-phase: tryResumeMarker claims the continuation, then
 * completeResume finishes it with the same token.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package channel

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

internal open class SendContinuation<E>(
    @JvmField val element: E,
    @JvmField val continuation: CancellableContinuation<Unit>
) : SendOp() {

    override fun tryResumeMarker(desc: PrepareOp?): Symbol? {
        // tryResume yields null once the continuation is already resumed or cancelled, which tells
        // the caller this sender can no longer be taken.
        continuation.tryResume(Unit, null) ?: return null
        return RESUME_TOKEN
    }

    override fun completeResume() = continuation.completeResume(RESUME_TOKEN)
    override fun resumeWithClosed(closed: Closed<*>) = continuation.resumeWithException(closed.sendException)

    override fun toString(): String = "${this::class.java.simpleName}@${hexAddress}($element)"

    override fun element(): E = element
}
