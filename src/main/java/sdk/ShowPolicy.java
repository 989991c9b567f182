package sdk;

import org.json.JSONException;
import org.json.JSONObject;

import ads.AdConfigCache;
import config.AdPolicy;

/**
 * When an ad may be shown, from the cached "default" policy config: a JSON object whose boolean
 * entries switch scenes and ad units off (a missing entry means on), plus "show_load" and the
 * daily limits read by AdTracker.
 */
public class ShowPolicy {
    /** Whether a loading dialog covers the short wait before an interstitial shows. */
    public static boolean showLoading = true;

    /** Throws when no policy config is cached. */
    public static JSONObject getConfig() throws JSONException {
        String json = AdConfigCache.get("default");
        if (json == null || json.isEmpty()) {
            throw new JSONException("no ad policy config");
        }
        return new JSONObject(json);
    }

    /**
     * false for premium users and for scenes the policy switches off. loading tells whether the
     * caller shows a loading dialog; it does not change the decision.
     */
    public static boolean shouldShow(String scene, Boolean loading) {
        if (AdPolicy.isDisabled()) {
            return false;
        }
        try {
            return getConfig().optBoolean(scene, true);
        } catch (JSONException e) {
            return true;
        }
    }
}
