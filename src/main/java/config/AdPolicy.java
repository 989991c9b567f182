package config;

import org.json.JSONException;

import ads.SdkCore;
import sdk.ShowPolicy;

/**
 * Who gets ads: nobody with a subscription (the purchase check stores "xss" = true), and no ad
 * unit that the policy config switches off.
 */
public class AdPolicy {

    /** true for a premium (subscribed) user. */
    public static boolean isDisabled() {
        return SdkCore.getPreferences().getBoolean("xss", false);
    }

    public static boolean isAllowed(String unit) {
        if (isDisabled()) {
            return false;
        }
        try {
            return ShowPolicy.getConfig().optBoolean(unit, true);
        } catch (JSONException e) {
            return true;
        }
    }
}
