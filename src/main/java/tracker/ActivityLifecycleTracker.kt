/*
 * Holds the last resumed activity only through a weak reference, so the tracker never keeps a
 * finished activity alive, and the other callbacks do nothing.
 */
package tracker

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/** Keeps [ActivityTracker.currentActivity] on the activity that was resumed last. */
class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {

    override fun onActivityResumed(activity: Activity) {
        ActivityTracker.currentActivity = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Clears the reference only when the destroyed activity is the one held, compared by
        // identity, so destroying a background activity leaves the front one in place.
        if (ActivityTracker.currentActivity?.get() === activity) ActivityTracker.currentActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
