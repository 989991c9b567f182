package tracker

import android.app.Activity
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/** The activity in front, kept by [ActivityLifecycleTracker] once it is registered. */
object ActivityTracker {
    val registered = AtomicBoolean(false)
    var currentActivity: WeakReference<Activity>? = null
}
