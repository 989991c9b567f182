package app.billing;

import android.content.Context;
import android.os.Handler;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public class BillingHolder {
    public static p1.c_2 billingClient;
    public static Context appContext;
    public static List<SkuDetails> skuDetails;

    public interface Callback {
    }

    public interface ResultCallback {
        void onResult(boolean success, int responseCode, String message);
    }

    public static void runOnMainThread(Runnable task) {
        if (Thread.currentThread() != Thread.currentThread()) {
            new Handler().post(task);
        } else {
            task.run();
        }
    }
}
