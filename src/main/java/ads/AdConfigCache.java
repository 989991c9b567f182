/*
 * Keeps string key-value pairs in the private "ad_config" preferences file: save merges a map into
 * it, load reads every string back, and get reads one.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The last ad config values fetched ("ad_config", "default"), kept across launches.
 */
public class AdConfigCache {

    private static SharedPreferences preferences() {
        // Needs SdkCore.application to be set; only get checks for that, and it answers null until
        // then.
        return SdkCore.application.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
    }

    public static Map<String, String> load() {
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, ?> entry : preferences().getAll().entrySet()) {
            // Values of any other type are skipped, so load returns only strings.
            if (entry.getValue() instanceof String) {
                values.put(entry.getKey(), (String) entry.getValue());
            }
        }
        return values;
    }

    public static String get(String key) {
        return SdkCore.application == null ? null : preferences().getString(key, null);
    }

    public static void save(Map<String, String> values) {
        SharedPreferences.Editor editor = preferences().edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // apply updates the in-memory values at once and writes to disk in the background; keys
        // absent from values are left as they are.
        editor.apply();
    }
}
