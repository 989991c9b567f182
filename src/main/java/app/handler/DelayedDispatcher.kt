/*
 * Sealed base for main-thread dispatchers that also act as a Delay, making invokeOnTimeout public.
 */
package app.handler

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Delay
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

@OptIn(InternalCoroutinesApi::class)
sealed class DelayedDispatcher : MainCoroutineDispatcher(), Delay {
    /**
     * Delegates to Delay's default implementation, named explicitly through super<Delay>.
     */
    override public fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle =
        super<Delay>.invokeOnTimeout(timeMillis, block, context)
}
