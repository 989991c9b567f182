// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-core), which this build does not
// ship; the app's codeless-logging copy (app/codeless) calls it under these names. Only the members it
// calls; nothing is sent anywhere (no network).
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** The SDK's app-events logger. */
public class AppEventsLogger {
    public final LoggerImpl loggerImpl;

    private AppEventsLogger(Context context) {
        this.loggerImpl = new LoggerImpl();
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public static class LoggerImpl {
        /** Logs an app event; the stand-in only writes it to the log. */
        public void logEvent(String eventName, Bundle parameters) {
            Log.d("AppEvents", eventName + " " + parameters);
        }
    }
}
