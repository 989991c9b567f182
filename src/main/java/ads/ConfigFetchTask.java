package ads;

import java.io.IOException;
import java.util.Map;

/**
 * Fetches the config values named in params ("keys": comma separated) and hands the outcome to
 * the response.
 */
public class ConfigFetchTask implements Runnable {
    public final ConfigRequest request;
    public final Map<String, String> params;
    public final ConfigResponse response;

    public ConfigFetchTask(ConfigRequest request, Map<String, String> params, ConfigResponse response) {
        this.request = request;
        this.params = params;
        this.response = response;
    }

    @Override
    public void run() {
        // The ad SDK's config server is not part of this build (no network is used): the fetch
        // fails, and the cached config stays as it is.
        response.onFailure(new IOException("no ad config server for " + params.get("keys")
                + (request.baseUrl().isEmpty() ? " (none set)" : " at " + request.baseUrl())));
    }
}
