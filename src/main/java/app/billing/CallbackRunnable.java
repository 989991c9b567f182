/*
 * Starts the subscription flow as if setup had succeeded with code 0; callback must be a
 * SubscriptionLauncher.
 */
package app.billing;

public class CallbackRunnable implements Runnable {
    public final BillingHolder.Callback callback;

    public CallbackRunnable(BillingHolder.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ((SubscriptionLauncher) this.callback).startSubscriptionFlow(true, 0, "");
    }
}
