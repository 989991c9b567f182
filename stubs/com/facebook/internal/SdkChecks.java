// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-core), which this build does not
// ship; the app's codeless-logging copy (app/codeless) calls it under these names. Only the members it
// calls; nothing is sent anywhere (no network).
package com.facebook.internal;

import com.facebook.FacebookSdk;

/** The SDK's checks. */
public final class SdkChecks {

    /** Throws unless the SDK was initialised. */
    public static void requireInitialized() {
        if (FacebookSdk.applicationContext == null) {
            throw new IllegalStateException("The SDK has not been initialized");
        }
    }
}
