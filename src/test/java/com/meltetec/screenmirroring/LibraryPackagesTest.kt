package com.meltetec.screenmirroring

import android.os.Looper
import app.cache.ClassNameCache
import app.handler.HandlerContext
import app.handler.MainThreadHandler
import app.transform.NoOpTransformation
import channel.BufferedChannel
import channel.ProducerCoroutine
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.SimpleResource
import di.errors.NotFoundError
import di.errors.OtherScopesError
import di.provider.FactoryProvider
import di.provider.SingleProvider
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.error.InstanceCreationException
import org.koin.core.instance.InstanceContext
import org.koin.core.logger.EmptyLogger
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The library-shaped packages: channel, di, app/handler, app/cache, app/transform. */
@RunWith(RobolectricTestRunner::class)
class LibraryPackagesTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @OptIn(InternalCoroutinesApi::class)
    @Test
    fun channelHandsSentElementsToAWaitingReceiverAndClosesWhenTheProducerEnds() = runBlocking {
        val channel = BufferedChannel<Int>(null)
        val producer = ProducerCoroutine(coroutineContext, channel)
        producer.start(CoroutineStart.DEFAULT, producer) { send(1); send(2) }
        // the producer has not run yet: this receive waits in the queue
        assertEquals(1, channel.receiveCatching().getOrNull())
        assertEquals(2, channel.receiveCatching().getOrNull())
        assertTrue(channel.receiveCatching().isClosed)
        assertTrue(channel.isClosedForSend)
    }

    @Test
    fun closedChannelStillGivesItsElementsAndCancelDropsTheRest() = runBlocking {
        val dropped = mutableListOf<Int>()
        val channel = BufferedChannel<Int> { dropped += it }
        channel.send(1); channel.send(2); channel.send(3)
        assertTrue(channel.close(null))
        assertFalse(channel.close(null))
        assertEquals(1, channel.receiveCatching().getOrNull())
        assertTrue(runCatching { channel.send(4) }.exceptionOrNull() is ClosedSendChannelException)
        channel.cancel(null)
        assertEquals(listOf(4, 2, 3), dropped)
        assertTrue(channel.receiveCatching().isClosed)
    }

    @OptIn(KoinInternalApi::class)
    @Test
    fun providersKeepOrRebuildInstancesAndNameWhatIsMissing() {
        val scope = koinApplication().koin.scopeRegistry.rootScope
        val context = InstanceContext(EmptyLogger(), scope)
        fun definition(block: () -> Any) =
            BeanDefinition(scope.scopeQualifier, Any::class, null, { _ -> block() }, Kind.Factory)
        val single = SingleProvider(definition { Any() })
        assertSame(single.create(context), single.create(context))
        val factory = FactoryProvider(definition { Any() })
        assertNotSame(factory.create(context), factory.create(context))
        val failing = FactoryProvider(definition { error("no TV") })
        assertTrue(runCatching { failing.create(context) }.exceptionOrNull() is InstanceCreationException)
        assertEquals("'java.lang.String' - q:'tv' not found", NotFoundError(String::class, named("tv"))())
        assertEquals("'java.lang.String' - q:'tv' look in other scopes", OtherScopesError(String::class, named("tv"))())
    }

    @Test
    fun mainThreadDispatcherPostsToTheMainLooperAndDelays() {
        val main = HandlerContext(MainThreadHandler.createHandler(Looper.getMainLooper(), true), null, false)
        val steps = mutableListOf<String>()
        CoroutineScope(main).launch {
            steps += "posted"
            delay(500)
            steps += "after 500 ms"
        }
        assertEquals(emptyList<String>(), steps)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("posted"), steps)
        ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS)
        assertEquals(listOf("posted"), steps)
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS)
        assertEquals(listOf("posted", "after 500 ms"), steps)
        assertTrue(main.isDispatchNeeded(main))
        assertFalse(main.immediate.isDispatchNeeded(main))
    }

    @Test
    fun classNamesAreCachedAsJvmNames() {
        assertEquals("java.util.Map\$Entry", ClassNameCache.classNameOf(Map.Entry::class))
        assertEquals("java.util.Map\$Entry", ClassNameCache.names[Map.Entry::class])
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun noOpTransformationKeepsTheResourceAndTheCacheKey() {
        val transformation = NoOpTransformation.INSTANCE as Transformation<String>
        val resource = SimpleResource("frame")
        assertSame(resource, transformation.transform(RuntimeEnvironment.getApplication(), resource, 10, 20))
        val digest = MessageDigest.getInstance("SHA-256")
        transformation.updateDiskCacheKey(digest)
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(), digest.digest())
    }
}
