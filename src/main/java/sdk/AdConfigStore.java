package sdk;

import org.json.JSONException;
import org.json.JSONObject;

import adconfig.AdConfig;
import ads.AdConfigCache;

/**
 * Looks placements up in the cached "ad_config" value: a JSON object keyed by placement.
 */
public class AdConfigStore {

    /** null when no config is cached, or the placement is not in it. */
    public static AdConfig.PlacementConfig getPlacement(String placement) {
        String json = AdConfigCache.get("ad_config");
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            JSONObject placementJson = new JSONObject(json).optJSONObject(placement);
            return placementJson == null ? null : AdConfig.PlacementConfig.fromJson(placementJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
