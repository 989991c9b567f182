/*
 * Writes the billing result as the boolean "xss" in SdkCore preferences. It is true only for a
 * successful result with subType 1 and false otherwise.
 */
package app.mirror

import androidx.core.content.edit
import app.billing.BillingHolder
import ads.SdkCore

class XssFlagStore : BillingHolder.ResultCallback {
    override fun onResult(result: Boolean, subType: Int, reason: String?) {
        if (result && subType == 1) {
            SdkCore.getPreferences().edit { putBoolean("xss", true) }
        } else {
            SdkCore.getPreferences().edit { putBoolean("xss", false) }
        }
    }
}
