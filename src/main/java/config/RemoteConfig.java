package config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.Map;

/**
 * The app's remote switches ("stable_native", per placement switches...). Values come from
 * Firebase Remote Config and are kept in preferences, so the last fetched values hold until the
 * next fetch; a key never fetched reads as the caller's default.
 */
public class RemoteConfig {
    public static Context context;

    private static SharedPreferences preferences() {
        return context.getSharedPreferences("remote_config", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        String value = preferences().getString(key, null);
        if ("true".equalsIgnoreCase(value) || "1".equals(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value) || "0".equals(value)) {
            return false;
        }
        return defaultValue;
    }

    /** Fetches and activates the remote values; callback hears the outcome. */
    public static void fetch(OnCompleteListener<Boolean> callback) {
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(callback);
    }

    /** Keeps the activated values. */
    public static void update(Map<String, FirebaseRemoteConfigValue> values) {
        SharedPreferences.Editor editor = preferences().edit();
        for (Map.Entry<String, FirebaseRemoteConfigValue> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue().asString());
        }
        editor.apply();
    }
}
