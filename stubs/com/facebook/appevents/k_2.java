// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-core), which this build does not
// ship; the app's codeless-logging copy (app/codeless) calls it under these names. Only the members it
// calls; nothing is sent anywhere (no network).
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** The SDK's internal app-events logger (InternalAppEventsLogger). */
public class k_2 {
    public final Impl a;

    private k_2(Context context) {
        this.a = new Impl();
    }

    public static k_2 b(Context context) {
        return new k_2(context);
    }

    public static class Impl {
        /** Logs an app event; the stand-in only writes it to the log. */
        public void d(String eventName, Bundle parameters) {
            Log.d("AppEvents", eventName + " " + parameters);
        }
    }
}
