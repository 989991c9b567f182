// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), which this build does not ship:
// only the members the app calls; no ad is ever loaded and no network is used.
package com.applovin.impl.mediation;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxError;

public class MaxErrorImpl implements MaxError {
    /** MAX's code for "no ad to show". */
    public static final int NO_FILL = 204;

    private final int code;
    private final String message;

    public MaxErrorImpl(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The answer to every load: no ad network is part of this build. */
    public static MaxError noFill() {
        return new MaxErrorImpl(NO_FILL, "No fill: this build has no ad network");
    }

    /** Ad callbacks come on the main thread, after the call that started the load returned. */
    public static void postToMain(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
