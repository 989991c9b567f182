package app.billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;

import java.util.List;

import p1.a_2;
import p1.b_2;
import p1.g_2;
import p1.l_2;

public class PurchaseAcknowledger implements l_2 {
    @Override // p1.l_2
    public void a(g_2 billingResult, List<Purchase> list) {
        int purchaseState;
        if (billingResult.a == 0 && list != null) {
            for (Purchase purchase : list) {
                if (purchase.c.optInt("purchaseState", 1) == 4) {
                    purchaseState = 2;
                } else {
                    purchaseState = 1;
                }
                if (purchaseState == 1) {
                    String sku = (String) purchase.b().get(0);
                    if ("monthly".equals(sku) || "yearly".equals(sku) || "weekly".equals(sku)) {
                        if (!purchase.c.optBoolean("acknowledged", true)) {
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
                        return;
                    } else {
                        continue;
                    }
                }
            }
        }
    }
}
