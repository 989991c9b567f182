package tracking;

import android.content.SharedPreferences;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ads.SdkCore;
import sdk.ShowPolicy;

/**
 * Per ad unit show and click counts for the current day, kept in the ad SDK's preferences. The
 * daily limits come from the policy config ("max_show", "max_click"); 0 or none means no limit.
 */
public class AdTracker {

    /** false once the unit reached its daily show or click limit. */
    public static boolean canLoad(String unit) {
        JSONObject config;
        try {
            config = ShowPolicy.getConfig();
        } catch (Exception e) {
            // No policy config: no limits.
            return true;
        }
        int maxShow = config.optInt("max_show", 0);
        int maxClick = config.optInt("max_click", 0);
        if (maxShow > 0 && count("show", unit) >= maxShow) {
            return false;
        }
        return maxClick <= 0 || count("click", unit) < maxClick;
    }

    public static void recordShow(String unit) {
        increment("show", unit);
    }

    public static void recordClick(String unit) {
        increment("click", unit);
    }

    private static String key(String kind, String unit) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return "limit_" + kind + "_" + day + "_" + unit;
    }

    private static int count(String kind, String unit) {
        return SdkCore.getPreferences().getInt(key(kind, unit), 0);
    }

    private static synchronized void increment(String kind, String unit) {
        SharedPreferences preferences = SdkCore.getPreferences();
        String key = key(kind, unit);
        preferences.edit().putInt(key, preferences.getInt(key, 0) + 1).apply();
    }
}
