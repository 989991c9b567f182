/*
 * Handles purchase updates from the billing client, which BillingHolder.init registers as this
 * listener. It acknowledges a completed, unacknowledged monthly, yearly or weekly subscription
 * through BillingHolder.billingClient. Only an OK result (code 0) with a non-null list is
 * examined, and the acknowledgement result is ignored.
 */
package app.billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public class PurchaseAcknowledger implements PurchasesUpdatedListener {
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        int purchaseState;
        if (billingResult.getResponseCode() == 0 && list != null) {
            for (Purchase purchase : list) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    // Pending maps to 2 and every other state maps to 1, so only non-pending
                    // purchases go on to the product check.
                    purchaseState = 2;
                } else {
                    purchaseState = 1;
                }
                if (purchaseState == 1) {
                    // Only the first product id of a purchase is checked.
                    String sku = (String) purchase.getSkus().get(0);
                    if ("monthly".equals(sku) || "yearly".equals(sku) || "weekly".equals(sku)) {
                        if (!purchase.isAcknowledged()) {
                            String purchaseToken = purchase.getPurchaseToken();
                            if (purchaseToken != null) {
                                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
                                BillingHolder.billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                                    @Override
                                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                                    }
                                });
                            } else {
                                // A purchase with no token ends the handler with an exception.
                                throw new IllegalArgumentException("Purchase token must be set");
                            }
                        }
                        // Returns after the first subscription purchase, whether it was just
                        // acknowledged or already was. For example, with [pending monthly,
                        // purchased yearly unacknowledged, purchased weekly unacknowledged], only
                        // yearly gets acknowledged.
                        return;
                    } else {
                        // Purchases of other products are passed over and the scan continues.
                        continue;
                    }
                }
            }
        }
    }
}
