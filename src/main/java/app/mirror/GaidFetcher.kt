package app.mirror

import app.settings.AppSettings
import com.meltetec.screenmirroring.App
import com.event.sdk.utils.EventHelper
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/**
 * Reads the advertising id once and passes it to the event SDK.
 */
class GaidFetcher {

    fun fetch() {
        if (!AppSettings.requestGaidConfig) {
            var gaid: String? = ""
            try {
                val adInfo =
                    AdvertisingIdClient.getAdvertisingIdInfo(App.getContext())
                gaid = adInfo?.id
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Set even after a failed lookup, so the id is never requested again.
            AppSettings.requestGaidConfig = true
            // Null or empty ids are not passed to the event SDK.
            if (gaid.isNullOrEmpty()) return
            dlog("gaid $gaid")
            EventHelper.setDid(gaid)
        }
    }
}
