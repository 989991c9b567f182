/*
 * Receives the result of the subscription purchase query started by SubscriptionLauncher. On the
 * main thread it acknowledges a completed subscription if needed and reports to the caller's
 * ResultCallback. Separately, on the calling thread, it logs every product id in the returned
 * purchases as a paymentProductRequest event.
 */
package app.billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import analytics.EventLogger;
import tracking.TrackingEvent;

public class PurchaseListener implements PurchasesResponseListener {
    public final BillingHolder.ResultCallback listener;

    public PurchaseListener(BillingHolder.ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
        BillingHolder.runOnMainThread(new Runnable() {
            public void run() {
                // A failed query is reported as (false, -1, debug message).
                if (billingResult.getResponseCode() != 0 || purchases == null) {
                    PurchaseListener.this.listener.onResult(false, -1, billingResult.getDebugMessage());
                    return;
                }
                int completed = 0;
                Iterator it = ((List) purchases).iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Purchase purchase = (Purchase) it.next();
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                        completed = 2;
                    } else {
                        completed = 1;
                    }
                    // The first non-pending purchase, of any product, ends the scan. It is logged
                    // as paymentComplete with its order id and reported as (true, 1, null).
                    if (completed == 1) {
                        String sku = (String) purchase.getSkus().get(0);
                        // Only an unacknowledged monthly, yearly or weekly purchase is
                        // acknowledged, and the acknowledgement result is ignored.
                        if (("monthly".equals(sku) || "yearly".equals(sku) || "weekly".equals(sku)) && !purchase.isAcknowledged()) {
                            String purchaseToken = purchase.getPurchaseToken();
                            if (purchaseToken != null) {
                                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
                                BillingHolder.billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                                    @Override
                                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                                    }
                                });
                            } else {
                                // A purchase with no token ends the posted task with an exception,
                                // before any logging or result.
                                throw new IllegalArgumentException("Purchase token must be set");
                            }
                        }
                        TrackingEvent.Builder builder = new TrackingEvent.Builder();
                        builder.responseCode = billingResult.getResponseCode();
                        builder.orderId = purchase.getOrderId();
                        builder.debugMessage = billingResult.getDebugMessage();
                        EventLogger.logEvent("paymentComplete", builder.build().toParameters());
                        PurchaseListener.this.listener.onResult(true, 1, null);
                        return;
                    }
                }
                // This line runs only when no purchase was non-pending. So completed is 0 for an
                // empty list and 2 when every purchase is pending; for example, two pending
                // purchases give (true, 2, null).
                PurchaseListener.this.listener.onResult(true, completed, null);
            }
        });
        // This code runs at once. When the callback arrives off the main thread, the event is
        // logged before the posted result runs; on the main thread it is logged after.
        List<String> skuList = new ArrayList<>();
        for (Purchase purchase : purchases) {
            skuList.addAll(purchase.getSkus());
        }
        TrackingEvent.Builder builder = new TrackingEvent.Builder();
        builder.responseCode = billingResult.getResponseCode();
        builder.debugMessage = billingResult.getDebugMessage();
        builder.productIds = skuList;
        EventLogger.logEvent("paymentProductRequest", builder.build().toParameters());
    }
}
