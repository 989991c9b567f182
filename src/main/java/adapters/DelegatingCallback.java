package adapters;

import adapi.FullscreenAd;

import java.util.Objects;

import kotlin.jvm.functions.Function1;

/**
 * Hands the end of an interstitial show to a Function1 target. kind is kept for the callers that
 * pass it; the close role does not read it.
 */
public final class DelegatingCallback implements FullscreenAd.CloseListener {
    public final int kind;
    public final Object target;

    public DelegatingCallback(Object target, int n) {
        this.kind = n;
        this.target = target;
    }

    @Override
    public void onClose(final boolean b) {
        final Function1 callback = (Function1)target;
        Objects.requireNonNull(callback, "$onClose");
        callback.invoke(b);
    }
}
