/*
 * Routes both an interstitial load result and a close result to one Function1, passing the boolean
 * unchanged, so the callback cannot tell which event fired.
 */
package adapters;

import adapi.FullscreenAd;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

public final class CallbackAdapter implements FullscreenAd.LoadListener, FullscreenAd.CloseListener {
    public final Function1 callback;

    public CallbackAdapter(final Function1 onClose) {
        this.callback = onClose;
    }

    @Override
    public void onLoaded(final boolean b) {
        final Function1 callback = this.callback;
        // A null callback throws NullPointerException here, not at construction.
        Objects.requireNonNull(callback, "$onLoaded");
        callback.invoke(b);
    }

    @Override
    public void onClose(final boolean b) {
        final Function1 callback = this.callback;
        Objects.requireNonNull(callback, "$onClose");
        callback.invoke(b);
    }
}
