// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-core), which this build does not
// ship; the app's codeless-logging copy (app/codeless) calls it under these names. Only the members it
// calls; nothing is sent anywhere (no network).
package com.facebook.internal;

/** The SDK's checks (Validate). */
public final class a0_2 {

    /** Throws unless the SDK was initialised. */
    public static void e() {
        if (i4.k_2.i == null) {
            throw new IllegalStateException("The SDK has not been initialized");
        }
    }
}
