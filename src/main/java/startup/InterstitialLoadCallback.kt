package startup

import logging.DebugLog

/** Splash preload of the "inter" placement: the ad is shown later, so the result is only logged. */
object InterstitialLoadCallback : (Boolean) -> Unit {
    override fun invoke(loaded: Boolean) {
        DebugLog.log("inter preload: $loaded")
    }
}
