/*
 * Holds process-wide static state for codeless sessions: enabled and in-progress flags, sensor
 * objects, a lazily made anonymous ID and the session callback. The callback starts a
 * CodelessSessionTask on the SDK executor the first time it runs, and sentOnce makes later calls
 * do nothing. Each accessor is shielded and returns null once the class is flagged crashing or the
 * read throws, so callers must handle null.
 */
package app.codeless;

import android.hardware.SensorManager;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

import com.facebook.FacebookSdk;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import com.facebook.internal.CrashShield;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public final class DeviceState {
    @Nullable
    public static String anonymousId;
    public static final AtomicBoolean enabled;
    public static final AtomicBoolean inProgress;
    public static final ServiceApi lock;
    @Nullable
    public static SensorListener sensorListener;
    @Nullable
    public static SensorManager sensorManager;
    // Volatile, so a change made on one thread is visible to the others that read it.
    public static volatile Boolean sentOnce;
    // Public and non-final, so it can be replaced. CodelessEventTask reads it to start a session.
    public static SessionCallback callback;

    static {
        lock = new ServiceApi();
        enabled = new AtomicBoolean(true);
        inProgress = new AtomicBoolean(false);
        sentOnce = false;
        callback = new SessionCallback(){

            @Override
            public void onSession(String string) {
                if (CrashShield.isObjectCrashing(DeviceState.class)) {
                    return;
                }
                try {
                    // Start the session task only once
                    if (!DeviceState.sentOnce.booleanValue()) {
                        // The flag is set before the task is submitted, so even if submitting
                        // throws, no later call starts a session.
                        DeviceState.sentOnce = true;
                        Executor executor = FacebookSdk.getExecutor();
                        // Only the event name from the first call reaches the task, and later
                        // names are dropped.
                        Runnable runnable = new CodelessSessionTask(string);
                        executor.execute(runnable);
                    }
                }
                catch (Throwable throwable) {
                    CrashShield.handleThrowable(throwable, DeviceState.class);
                }
            }
        };
    }

    // Returns the shared flag object itself, so callers change the state through set or
    // compareAndSet on the result.
    public static AtomicBoolean getInProgress() {
        if (CrashShield.isObjectCrashing(DeviceState.class)) {
            return null;
        }
        try {
            AtomicBoolean atomicBoolean = inProgress;
            return atomicBoolean;
        }
        catch (Throwable throwable) {
            CrashShield.handleThrowable(throwable, DeviceState.class);
            return null;
        }
    }

    public static SensorListener getSensorListener() {
        if (CrashShield.isObjectCrashing(DeviceState.class)) {
            return null;
        }
        try {
            SensorListener sensorListener = DeviceState.sensorListener;
            return sensorListener;
        }
        catch (Throwable throwable) {
            CrashShield.handleThrowable(throwable, DeviceState.class);
            return null;
        }
    }

    public static String getAnonymousId() {
        if (CrashShield.isObjectCrashing(DeviceState.class)) {
            return null;
        }
        try {
            // A random UUID string is created on the first call and reused for the life of the
            // process. This class does not persist it.
            if (anonymousId == null) {
                anonymousId = UUID.randomUUID().toString();
            }
            return anonymousId;
        }
        catch (Throwable throwable) {
            CrashShield.handleThrowable(throwable, DeviceState.class);
            return null;
        }
    }

    @VisibleForTesting
    public interface SessionCallback {
        public void onSession(String eventName);
    }
}
