// Stand-in for the com.event.sdk analytics SDK, which this build does not ship: only the members
// the app calls; nothing is sent anywhere (no network).
package com.event.sdk.model;

/** A usage session. The stand-in keeps it in memory only. */
public class SessionInfo {
    private Boolean resumeFromBackground;
    private Long sessionLastEventTime = 0L;

    public Boolean getResumeFromBackground() {
        return resumeFromBackground;
    }

    public void setResumeFromBackground(Boolean resumeFromBackground) {
        this.resumeFromBackground = resumeFromBackground;
    }

    public Long getSessionLastEventTime() {
        return sessionLastEventTime;
    }

    public void setSessionLastEventTime(long time) {
        this.sessionLastEventTime = time;
    }

    /** Nothing is persisted by the stand-in. */
    public void writeSessionToDisk() {
    }
}
