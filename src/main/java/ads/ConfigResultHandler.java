package ads;

import java.util.Map;

/**
 * Keeps fetched config values in the cache, then tells the callback.
 */
public class ConfigResultHandler {
    public final ConfigCallback callback;

    public ConfigResultHandler(ConfigCallback callback) {
        this.callback = callback;
    }

    public void onResult(boolean success, Map<String, String> values) {
        if (success && values != null) {
            AdConfigCache.save(values);
        }
        callback.onConfigLoaded(success);
    }
}
