// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-core), which this build does not
// ship; the app's codeless-logging copy (app/codeless) calls it under these names. Only the members it
// calls; nothing is sent anywhere (no network).
package i4;

/** A kind of SDK logging that can be switched on (the SDK's logging behaviours). */
public enum SessionHandle {
    APP_EVENTS
}
