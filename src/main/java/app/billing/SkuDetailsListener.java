/*
 * Stores the fetched subscription product details in BillingHolder.skuDetails on the main thread,
 * but only for an OK result (code 0) with a non-null list; otherwise the earlier value stays.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public class SkuDetailsListener implements SkuDetailsResponseListener {
    @Override
    public void onSkuDetailsResponse(final BillingResult billingResult, final List<SkuDetails> list) {
        BillingHolder.runOnMainThread(new Runnable() {
            public void run() {
                if (billingResult.getResponseCode() == 0 && list != null) {
                    BillingHolder.skuDetails = list;
                }
            }
        });
    }
}
