package session;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.event.sdk.model.ScreenInfo;
import com.event.sdk.model.SessionInfo;

import ads.DispatchRunnable;

/**
 * Follows the activity in front for the event SDK: each resumed activity becomes the current
 * screen, and the session goes on or restarts (DispatchRunnable kind 5).
 */
public class LifecycleMonitor implements Application.ActivityLifecycleCallbacks {
    public ScreenInfo currentScreen;
    public SessionInfo currentSession;

    @Override
    public void onActivityResumed(Activity activity) {
        new DispatchRunnable(this, activity, 5).run();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
