/*
 * Calling fetch does the lookup only while AppPrefs.isRequestGaid is false, and logs and forwards
 * the id only when it is non-empty.
 */
package app.mirror

import app.prefs.AppPrefs
import com.meltetec.screenmirroring.App
import com.event.sdk.utils.EventHelper
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/**
 * Reads the advertising id once and passes it to the event SDK.
 */
class GaidFetcher {

    fun fetch() {
        if (!AppPrefs.isRequestGaid) {
            var gaid: String? = ""
            try {
                val adInfo =
                    AdvertisingIdClient.getAdvertisingIdInfo(App.instance)
                gaid = adInfo?.id
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The flag is set before the empty check, so an exception or an empty id still marks
            // the lookup as done and it is never retried.
            AppPrefs.isRequestGaid = true
            if (gaid.isNullOrEmpty()) return
            dlog("gaid $gaid")
            EventHelper.setDid(gaid)
        }
    }
}
