// Stand-in for the com.event.sdk analytics SDK, which this build does not ship: only the members
// the app calls; nothing is sent anywhere (no network).
package com.event.sdk.utils;

import android.os.Bundle;
import android.util.Log;

import com.event.sdk.model.InitParams;

public class EventHelper {
    private static InitParams params;
    private static String did;

    public static void init(InitParams initParams) {
        params = initParams;
    }

    /** The device id sent with later events. */
    public static void setDid(String deviceId) {
        did = deviceId;
    }

    /** Events are only written to the log, and only when the SDK was set up to show its log. */
    public static void logEvent(String event, Bundle properties) {
        if (params != null && params.showLog) {
            Log.d("EventHelper", event + " " + properties + " did=" + did);
        }
    }
}
