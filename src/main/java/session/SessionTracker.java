/*
 * Sends session_start and session_end analytics events through Analytics.logEvent, each carrying
 * the front screen's name, and one shared instance serves all callers.
 */
package session;

import android.os.Bundle;

import com.event.sdk.model.ScreenInfo;
import com.event.sdk.model.SessionInfo;

import analytics.Analytics;

/**
 * Reports the start and end of a usage session, with the screen in front at that time.
 */
public class SessionTracker {
    private static final SessionTracker INSTANCE = new SessionTracker();

    public static SessionTracker getInstance() {
        return INSTANCE;
    }

    public void startSession(SessionInfo session, ScreenInfo screen) {
        Bundle bundle = new Bundle();
        bundle.putString("screen", screen.getName());
        // Boolean.TRUE.equals turns a null resume flag into false, so a session whose origin is
        // unknown is reported as a fresh start.
        bundle.putBoolean("resume_from_background", Boolean.TRUE.equals(session.getResumeFromBackground()));
        Analytics.logEvent("session_start", bundle);
    }

    public void endSession(SessionInfo session, ScreenInfo screen) {
        Bundle bundle = new Bundle();
        bundle.putString("screen", screen.getName());
        Long lastEventTime = session.getSessionLastEventTime();
        // A missing last event time is sent as 0 rather than left out, so every session_end
        // carries this key.
        bundle.putLong("last_event_time", lastEventTime != null ? lastEventTime : 0L);
        Analytics.logEvent("session_end", bundle);
    }
}
