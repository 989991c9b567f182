// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-core), which this build does not
// ship; the app's codeless-logging copy (app/codeless) calls it under these names. Only the members it
// calls; nothing is sent anywhere (no network).
package com.facebook.codeless;

import java.util.Map;

/** An event bound to a view by the codeless set-up: its name and its parameters. */
public class CodelessEvent {
    public final String eventName;
    /** Parameter name to value; an empty value is read from the tapped view. */
    public final Map<String, String> parameters;

    public CodelessEvent(String eventName, Map<String, String> parameters) {
        this.eventName = eventName;
        this.parameters = parameters;
    }
}
