/*
 * Runs once billing setup is done and starts two independent asynchronous subscription queries on
 * the shared client. One asks for the user's purchases, answered to PurchaseListener; the other
 * asks for the details of the monthly, yearly and weekly products, answered to SkuDetailsListener.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SubscriptionLauncher implements BillingHolder.Callback {
    public final BillingHolder.ResultCallback listener;

    public SubscriptionLauncher(BillingHolder.ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * Once billing is set up: reads the user's subscriptions (the result goes to listener), then
     * the details of the three subscription products.
     */
    public void startSubscriptionFlow(boolean success, int errorCode, String errorMessage) {
        // Anything other than success with code 0 does nothing: neither query is sent and the
        // listener is never called.
        if (success && errorCode == 0) {
            BillingHolder.ResultCallback resultCallback = this.listener;
            // Both queries use the static client, so BillingHolder.init must already have built
            // it.
            BillingClient billingClient = BillingHolder.billingClient;
            PurchaseListener purchaseListener = new PurchaseListener(resultCallback);
            billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, purchaseListener);
            List<String> ids = Arrays.asList("monthly", "yearly", "weekly");
            // The ids are copied into an ArrayList before they go to the params builder.
            List<String> purchaseList = new ArrayList<>(ids);
            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setType(BillingClient.SkuType.SUBS)
                    .setSkusList(purchaseList)
                    .build();
            SkuDetailsResponseListener skuDetailsListener = new SkuDetailsListener();
            billingClient.querySkuDetailsAsync(params, skuDetailsListener);
        }
    }
}
