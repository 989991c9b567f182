// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-core), which this build does not
// ship; the app's codeless-logging copy (app/codeless) calls it under these names. Only the members it
// calls; nothing is sent anywhere (no network).
package com.facebook.internal;

/** The app's settings as fetched from the SDK's server. */
public class AppSettings {
    /** Whether codeless events are enabled for the app. */
    public boolean codelessEventsEnabled;
}
