package app.codeless;

import com.facebook.internal.n_2;

import i4.GetDevicesAndRoutesArgs;
import i4.SessionHandle;

import safety.CrashShield;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Starts a codeless session only when `appSettings.h` and the serviceDiscovery flag are both true.
 */
public final class CodelessEventTask
implements ServiceApi.Callback {
    public final n_2 appSettings;
    public final String eventName;

    public CodelessEventTask(n_2 appSettings, String string) {
        this.appSettings = appSettings;
        this.eventName = string;
    }

    @Override
    public void execute() {
        n_2 appSettings = this.appSettings;
        // Missing settings count as false, so no session is started.
        boolean bl = appSettings != null && appSettings.h;
        HashSet<SessionHandle> sessionHandles = i4.k_2.a;
        AtomicBoolean initialized = GetDevicesAndRoutesArgs.initialized;
        boolean bl2;
        if (!CrashShield.isObjectCrashing(GetDevicesAndRoutesArgs.class)) {
            try {
                GetDevicesAndRoutesArgs.ensureLoaded();
                bl2 = GetDevicesAndRoutesArgs.serviceDiscovery.getValue();
            }
            catch (Throwable throwable) {
                CrashShield.handleThrowable(throwable, GetDevicesAndRoutesArgs.class);
                // A failure reading the flag counts as false, as does the class being flagged
                // crashing in the else branch.
                bl2 = false;
            }
        } else {
            bl2 = false;
        }
        // A session is only started when both the app settings and the service discovery flag allow it
        if (bl && bl2) {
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
            String eventName = this.eventName;
            // No callback (the class is flagged crashing, or the read failed) skips the session.
            if (sessionCallback != null) sessionCallback.onSession(eventName);
        }
    }
}
