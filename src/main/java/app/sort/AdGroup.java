/*
 * Keeps one native-ad candidate per ad unit id for a placement and preloads them from the
 * placement's stored config. preload creates a NativeAdController the first time an ad unit id
 * appears and reuses it on later calls. It refreshes weight and priority from each source on every
 * call, and starts a load only for controllers not yet loaded. ValueComparator and
 * SortOrderComparator compare these candidates by ad revenue and by priority.
 */
package app.sort;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import adconfig.AdConfig;
import ads.NativeAdController;

import adapi.NativeAd;

import sdk.AdConfigStore;

public class AdGroup {

    public String placement;
    /**
     * Keyed by ad unit id, so a source repeated in config or across calls maps to the same
     * candidate and controller.
     */
    public Map<String, GroupCandidate> candidates;

    public AdGroup(String str) {
        this.placement = str;
        this.candidates = new HashMap();
    }

    public void preload(Activity activity, NativeAd.LoadListener callback) {
        AdConfig.PlacementConfig config = AdConfigStore.getPlacement(this.placement);
        if (config != null) {
            for (AdConfig.PlacementConfig.SourceConfig source : config.getSources()) {
                String adUnitId = source.getAdUnitId();
                GroupCandidate current;
                if (candidates.containsKey(adUnitId)) {
                    current = this.candidates.get(adUnitId);
                } else {
                    current = new GroupCandidate();
                    // The source option must parse as an int, or NumberFormatException ends the
                    // loop.
                    current.ad = new NativeAdController(activity, source.getAdUnitId(), Integer.parseInt(source.getOption()));
                    candidates.put(adUnitId, current);
                }

                String setting = source.getWeight();
                String field = source.getPriority();
                // A missing or empty weight or priority resets to 0 instead of keeping the
                // previous value.
                if (setting != null && !setting.isEmpty()) {
                    current.weight = Double.parseDouble(setting); //设置加权重
                } else {
                    current.weight = 0;
                }
                if (field != null && !field.isEmpty()) {
                    current.priority = Integer.parseInt(field);
                } else {
                    current.priority = 0;
                }
                if (!((NativeAdController) current.ad).isLoaded()) {
                    ((NativeAdController) current.ad).loadAd(callback);//预加载实际的广告对象
                }
            }
        } else if (callback != null) {
            // With no placement config nothing is loaded and a non-null callback hears failure at
            // once.
            callback.onLoaded(false);
        }
    }

    public class GroupCandidate {
        public NativeAd ad;
        public int priority = 0;
        public double weight = 0.0;
    }
}
