/*
 * Receives the billing client's setup result and logs it as a paymentInitBilling event with its
 * response code and debug message. It then moves to the main thread and passes a successful setup
 * on to the SubscriptionLauncher it was built with.
 */
package app.billing;

import androidx.annotation.NonNull;

import java.util.Objects;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import analytics.EventLogger;
import tracking.TrackingEvent;

public class InitListener implements BillingClientStateListener {
    public final BillingHolder.Callback listener;

    public InitListener(BillingHolder.Callback listener) {
        this.listener = listener;
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        TrackingEvent.Builder builder = new TrackingEvent.Builder();
        builder.responseCode = billingResult.getResponseCode();
        builder.debugMessage = billingResult.getDebugMessage();
        // The event is logged on whatever thread delivered the callback, before the switch to the
        // main thread.
        EventLogger.logEvent("paymentInitBilling", builder.build().toParameters());
        BillingHolder.runOnMainThread(new Runnable() {
            public void run() {
                // Code 0 is the billing library's OK, and the flow then starts with that code and
                // the debug message. On any other code the branch only checks that the listener is
                // non-null and makes no further call.
                if (billingResult.getResponseCode() == 0) {
                    BillingHolder.Callback callback = InitListener.this.listener;
                    int i = billingResult.getResponseCode();
                    String str = billingResult.getDebugMessage();
                    ((SubscriptionLauncher) callback).startSubscriptionFlow(true, i, str);
                    return;
                }
                BillingHolder.Callback callback = InitListener.this.listener;
                String message = billingResult.getDebugMessage();
                Objects.requireNonNull(callback);
            }
        });
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
