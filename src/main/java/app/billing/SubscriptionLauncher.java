package app.billing;

import android.text.TextUtils;

import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import p1.c0_2;
import p1.c_2;
import p1.n_2;
import p1.o_2;
import p1.p_2;
import p1.q_2;
import p1.s_2;
import p1.w_2;
import p1.y_2;

public class SubscriptionLauncher implements BillingHolder.Callback {
    public final BillingHolder.ResultCallback listener;

    public SubscriptionLauncher(BillingHolder.ResultCallback listener) {
        this.listener = listener;
    }

    public void startSubscriptionFlow(boolean success, int errorCode, String errorMessage) {
        if (success && errorCode == 0) {
            BillingHolder.ResultCallback resultCallback = this.listener;
            c_2 billingClient = BillingHolder.billingClient;
            PurchaseListener purchaseListener = new PurchaseListener(resultCallback);
            p1.d client = (p1.d) billingClient;
            if (!client.b()) {
                purchaseListener.a(w_2.k, zzu.zzl());
            } else if (TextUtils.isEmpty("subs")) {
                zzb.zzo("BillingClient", "Please provide a valid product type.");
                purchaseListener.a(w_2.g, zzu.zzl());
            } else if (client.f(new s_2(client, "subs", purchaseListener, 0), 30000L, new q_2(purchaseListener, 0), client.c()) == null) {
                purchaseListener.a(client.d(), zzu.zzl());
            }
            List<String> ids = Arrays.asList("monthly", "yearly", "weekly");
            List<String> purchaseList = new ArrayList<>(ids);
            c_2 billingClient2 = BillingHolder.billingClient;
            n_2 params = new n_2();
            params.a = "subs";
            params.b = purchaseList;
            o_2 skuDetailsListener = new SkuDetailsListener();
            p1.d client2 = (p1.d) billingClient2;
            if (!client2.b()) {
                skuDetailsListener.a(w_2.k, null);
                return;
            }
            String skuType = params.a;
            List list = params.b;
            if (TextUtils.isEmpty(skuType)) {
                zzb.zzo("BillingClient", "Please fix the input params. SKU type can't be empty.");
                skuDetailsListener.a(w_2.f, null);
            } else if (list != null) {
                ArrayList arrayList = new ArrayList();
                Iterator it = list.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    String str = (String) it.next();
                    if (TextUtils.isEmpty(str)) {
                        throw new IllegalArgumentException("SKU must be set.");
                    }
                    arrayList.add(new y_2(str));
                }
                if (client2.f(new c0_2(client2, skuType, arrayList, skuDetailsListener), 30000L, new p_2(skuDetailsListener, 0), client2.c()) == null) {
                    skuDetailsListener.a(client2.d(), null);
                }
            } else {
                zzb.zzo("BillingClient", "Please fix the input params. The list of SKUs can't be empty - set SKU list or SkuWithOffer list.");
                skuDetailsListener.a(w_2.e, null);
            }
        }
    }
}
