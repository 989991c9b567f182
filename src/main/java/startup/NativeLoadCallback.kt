package startup

import logging.DebugLog

/** Splash preload of the "native" placement: runs when a native ad has loaded. */
object NativeLoadCallback : () -> Unit {
    override fun invoke() {
        DebugLog.log("native preload: loaded")
    }
}
