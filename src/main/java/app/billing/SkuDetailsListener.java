package app.billing;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

import p1.g_2;
import p1.o_2;

public class SkuDetailsListener implements o_2 {
    @Override // p1.o_2
    public void a(final g_2 billingResult, final List<SkuDetails> list) {
        BillingHolder.runOnMainThread(new Runnable() {
            public void run() {
                if (billingResult.a == 0 && list != null) {
                    BillingHolder.skuDetails = list;
                }
            }
        });
    }
}
