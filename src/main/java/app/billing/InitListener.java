package app.billing;

import androidx.annotation.NonNull;

import java.util.Objects;

import analytics.EventLogger;
import p1.e_2;
import p1.g_2;
import tracking.TrackingEvent;

public class InitListener implements e_2 {
    public final BillingHolder.Callback listener;

    public InitListener(BillingHolder.Callback listener) {
        this.listener = listener;
    }

    @Override // p1.e_2
    public void a(@NonNull g_2 billingResult) {
        TrackingEvent.Builder builder = new TrackingEvent.Builder();
        builder.responseCode = billingResult.a;
        builder.debugMessage = billingResult.b;
        EventLogger.logEvent("paymentInitBilling", builder.build().toParameters());
        BillingHolder.runOnMainThread(new Runnable() {
            public void run() {
                if (billingResult.a == 0) {
                    BillingHolder.Callback callback = InitListener.this.listener;
                    int i = billingResult.a;
                    String str = billingResult.b;
                    ((SubscriptionLauncher) callback).startSubscriptionFlow(true, i, str);
                    return;
                }
                BillingHolder.Callback callback = InitListener.this.listener;
                String message = billingResult.b;
                Objects.requireNonNull(callback);
            }
        });
    }
}
