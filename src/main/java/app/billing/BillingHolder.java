/*
 * Keeps one billing client, its application context and the last fetched subscription product
 * details in static fields that the other billing classes share. init must run first: it routes
 * purchase updates to PurchaseAcknowledger and chains setup through InitListener and
 * SubscriptionLauncher to the caller's ResultCallback.
 */
package app.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public class BillingHolder {
    public static BillingClient billingClient;
    public static Context appContext;
    /**
     * Set by SkuDetailsListener after a successful details query and null before that.
     */
    public static List<SkuDetails> skuDetails;

    /**
     * Has no methods; code that receives one casts it to SubscriptionLauncher.
     */
    public interface Callback {
    }

    public interface ResultCallback {
        void onResult(boolean success, int responseCode, String message);
    }

    /**
     * Builds the billing client and connects it; once connected, the subscription state is read
     * and handed to resultCallback.
     */
    public static void init(Context context, ResultCallback resultCallback) {
        // Only the application context is stored, so the static field does not hold the passed
        // context itself.
        appContext = context.getApplicationContext();
        billingClient = BillingClient.newBuilder(appContext)
                .setListener(new PurchaseAcknowledger())
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new InitListener(new SubscriptionLauncher(resultCallback)));
    }

    /**
     * Runs the task inline on the main thread; from any other thread it is posted, so the caller
     * returns before it runs.
     */
    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(task);
        } else {
            task.run();
        }
    }
}
