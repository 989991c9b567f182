/*
 * Holds one shared interstitial AdPlacement in a static, nullable field.
 */
package adapters

import android.annotation.SuppressLint
import app.sort.AdPlacement

object InterstitialAdHolder {
    @SuppressLint("StaticFieldLeak")
    @JvmField
    var adManager: AdPlacement? = null
}
