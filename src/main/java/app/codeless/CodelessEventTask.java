package app.codeless;

import com.facebook.internal.AppSettings;

import com.facebook.UserSettings;

import com.facebook.internal.CrashShield;

/**
 * Starts a codeless session only when `appSettings.codelessEventsEnabled` and the codelessSetupEnabled
 * flag are both true.
 */
public final class CodelessEventTask
implements ServiceApi.Callback {
    public final AppSettings appSettings;
    public final String eventName;

    public CodelessEventTask(AppSettings appSettings, String string) {
        this.appSettings = appSettings;
        this.eventName = string;
    }

    @Override
    public void execute() {
        // Missing settings count as false, so no session is started.
        boolean eventsEnabled = appSettings != null && appSettings.codelessEventsEnabled;
        boolean setupEnabled;
        if (!CrashShield.isObjectCrashing(UserSettings.class)) {
            try {
                UserSettings.ensureLoaded();
                setupEnabled = UserSettings.codelessSetupEnabled.getValue();
            }
            catch (Throwable throwable) {
                CrashShield.handleThrowable(throwable, UserSettings.class);
                // A failure reading the flag counts as false, as does the class being flagged
                // crashing in the else branch.
                setupEnabled = false;
            }
        } else {
            setupEnabled = false;
        }
        // A session is only started when both the app settings and the codeless set-up flag allow it
        if (eventsEnabled && setupEnabled) {
            boolean crashing = CrashShield.isObjectCrashing(DeviceState.class);
            DeviceState.SessionCallback sessionCallback = null;
            if (!crashing) {
                try {
                    sessionCallback = DeviceState.callback;
                }
                catch (Throwable throwable) {
                    CrashShield.handleThrowable(throwable, DeviceState.class);
                }
            }
            // No callback (the class is flagged crashing, or the read failed) skips the session.
            if (sessionCallback != null) sessionCallback.onSession(eventName);
        }
    }
}
