/*
 * Ignores a failed load and runs the callback only on success.
 */
package adapters;

import adapi.NativeAd;

import java.util.Objects;

import kotlin.jvm.functions.Function0;

/**
 * Runs a Function0 source when a native ad has loaded.
 */
public final class TaskCompletionAdapter implements NativeAd.LoadListener {
    public final Object source;

    public TaskCompletionAdapter(final Object source) {
        this.source = source;
    }

    @Override
    public void onLoaded(final boolean b) {
        // A source that is not a Function0 throws ClassCastException only when a load result
        // arrives.
        final Function0 callback = (Function0)source;
        Objects.requireNonNull(callback, "$onLoaded");
        if (b) {
            callback.invoke();
        }
    }
}
