package adapters;

import adapi.FullscreenAd;

import java.util.Objects;

import kotlin.jvm.functions.Function1;

/**
 * Hands an interstitial load result to a Function1 target. kind is kept for the callers that pass
 * it; the load role does not read it.
 */
public final class BackendAdapter implements FullscreenAd.LoadListener {
    public final int kind;
    public final Object target;

    public BackendAdapter(Object target, int n) {
        this.kind = n;
        this.target = target;
    }

    @Override
    public void onLoaded(final boolean b) {
        final Function1 callback = (Function1)target;
        Objects.requireNonNull(callback, "$onLoaded");
        callback.invoke(b);
    }
}
