// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-core), which this build does not
// ship; the app's codeless-logging copy (app/codeless) calls it under these names. Only the members it
// calls; nothing is sent anywhere (no network).
package com.facebook;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The SDK's global state. */
public final class FacebookSdk {
    /** The application context; set when the SDK is initialised, which this app never does. */
    public static volatile Context applicationContext;
    private static final Executor executor = Executors.newCachedThreadPool();

    /** The SDK's background executor. */
    public static Executor getExecutor() {
        return executor;
    }
}
