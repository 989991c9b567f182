/*
 * Passes an event name and its Bundle to the tracker held in SdkCore, throwing
 * IllegalArgumentException until initialized is set; with a null tracker the event is dropped.
 */
package analytics;

import android.os.Bundle;

import java.util.concurrent.atomic.AtomicBoolean;

import ads.SdkCore;

public class EventLogger {
    public static AtomicBoolean initialized = new AtomicBoolean();

    public static void logEvent(String event, Bundle properties) {
        if (!initialized.get()) {
            throw new IllegalArgumentException("Sdk has not init!");
        }
        SdkCore.Tracker tracker = SdkCore.tracker;
        if (tracker != null) {
            tracker.track(event, properties);
        }
    }
}
