package analytics

import android.os.Bundle
import com.event.sdk.utils.EventHelper

/**
 * The app's event log: hands each event to the event SDK, which App starts first thing, so events
 * sent before the ad SDK core has started (which on a first launch waits for its config) are kept.
 */
object Analytics {

    @JvmStatic
    fun logEvent(event: String) = logEvent(event, Bundle())

    @JvmStatic
    fun logEvent(event: String, params: Bundle) = EventHelper.logEvent(event, params)

    @JvmStatic
    fun logScreen(screen: String) = logEvent(screen)

    @JvmStatic
    fun track(event: String, params: Bundle) = logEvent(event, params)
}
