package analytics

import android.os.Bundle

/** The app's event log: hands each event to [EventLogger], and drops it while the event SDK is not started. */
object Analytics {

    @JvmStatic
    fun logEvent(event: String) = logEvent(event, Bundle())

    @JvmStatic
    fun logEvent(event: String, params: Bundle) {
        try {
            EventLogger.logEvent(event, params)
        } catch (e: IllegalArgumentException) {
            // the SDK is not started yet
        }
    }

    @JvmStatic
    fun logScreen(screen: String) = logEvent(screen)

    @JvmStatic
    fun track(event: String, params: Bundle) = logEvent(event, params)
}
