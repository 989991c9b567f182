package app.billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import analytics.EventLogger;
import p1.a_2;
import p1.b_2;
import p1.g_2;
import p1.k_2;
import tracking.TrackingEvent;

public class PurchaseListener implements k_2 {
    public final BillingHolder.ResultCallback listener;

    public PurchaseListener(BillingHolder.ResultCallback listener) {
        this.listener = listener;
    }

    @Override // p1.k_2
    public void a(@NonNull g_2 billingResult, @NonNull List<Purchase> purchases) {
        BillingHolder.runOnMainThread(new Runnable() {
            public void run() {
                if (billingResult.a != 0 || purchases == null) {
                    PurchaseListener.this.listener.onResult(false, -1, billingResult.b);
                    return;
                }
                int completed = 0;
                Iterator it = ((List) purchases).iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Purchase purchase = (Purchase) it.next();
                    if (purchase.c.optInt("purchaseState", 1) == 4) {
                        completed = 2;
                    } else {
                        completed = 1;
                    }
                    if (completed == 1) {
                        String sku = (String) purchase.b().get(0);
                        if (("monthly".equals(sku) || "yearly".equals(sku) || "weekly".equals(sku)) && !purchase.c.optBoolean("acknowledged", true)) {
                            String purchaseToken = purchase.getPurchaseToken();
                            if (purchaseToken != null) {
                                a_2 params = new a_2();
                                params.a = purchaseToken;
                                BillingHolder.billingClient.a(params, new b_2() {
                                    @Override // p1.b_2
                                    public void a(@NonNull g_2 billingResult) {
                                    }
                                });
                            } else {
                                throw new IllegalArgumentException("Purchase token must be set");
                            }
                        }
                        TrackingEvent.Builder builder = new TrackingEvent.Builder();
                        builder.responseCode = billingResult.a;
                        builder.orderId = purchase.c.optString("orderId");
                        builder.debugMessage = billingResult.b;
                        EventLogger.logEvent("paymentComplete", builder.build().toParameters());
                        PurchaseListener.this.listener.onResult(true, 1, null);
                        return;
                    }
                }
                PurchaseListener.this.listener.onResult(true, completed, null);
            }
        });
        List<String> skuList = new ArrayList<>();
        for (Purchase purchase : purchases) {
            skuList.addAll(purchase.b());
        }
        TrackingEvent.Builder builder = new TrackingEvent.Builder();
        builder.responseCode = billingResult.a;
        builder.debugMessage = billingResult.b;
        builder.productIds = skuList;
        EventLogger.logEvent("paymentProductRequest", builder.build().toParameters());
    }
}
