package ads;

import java.util.Map;

import logging.DebugLog;

/**
 * Receives the outcome of a config fetch and hands it to its handler.
 */
public class ConfigResponse {
    public final ConfigResultHandler handler;

    public ConfigResponse(ConfigResultHandler handler) {
        this.handler = handler;
    }

    public void onSuccess(Map<String, String> values) {
        handler.onResult(true, values);
    }

    public void onFailure(Exception e) {
        DebugLog.log("ad config not fetched: " + e.getMessage());
        handler.onResult(false, null);
    }
}
