package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting
import java.lang.reflect.Constructor

object MainThreadHandler {
    @Volatile
    private var choreographer: Choreographer? = null

    // Dispatcher on the main looper, or null when it cannot be created.
    private val mainDispatcher: DelayedDispatcher? =
        runCatching {
            // Any exception while building the dispatcher is swallowed, leaving mainDispatcher
            // null.
            HandlerContext(
                createHandler(Looper.getMainLooper(), true),
                null,
                false
            )
        }.getOrNull()

    /**
     * Creates a `Handler` from the specified [looper].
     * If [async] is `true`, the handler will be asynchronous.
     */
    @VisibleForTesting
    fun createHandler(looper: Looper, async: Boolean): Handler {
        // Uses createAsync on API 28 and newer, the hidden async constructor before that.
        return if (async) {
            // Reflection errors other than a missing hidden constructor are rethrown by
            // getOrThrow.
            runCatching {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Handler::class.java.getDeclaredMethod(
                        "createAsync",
                        Looper::class.java
                    ).invoke(null, looper) as Handler
                } else {
                    // Before API 28 this three-argument constructor is hidden, so it is found by
                    // reflection. If it is absent, a plain synchronous Handler is returned
                    // instead.
                    val declaredConstructor: Constructor<Handler> = try {
                        Handler::class.java.getDeclaredConstructor(
                            Looper::class.java,
                            Handler.Callback::class.java,
                            Boolean::class.javaPrimitiveType
                        )
                    } catch (ignored: NoSuchMethodException) {
                        // Hidden constructor absent. Fall back to non-async constructor.
                        return Handler(looper)
                    }
                    // Passing true lets this handler's messages bypass synchronization barriers on
                    // the looper.
                    declaredConstructor.newInstance(looper, null, true)
                }
            }.getOrThrow()
        } else {
            Handler(looper)
        }
    }
}
