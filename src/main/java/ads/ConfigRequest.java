package ads;

import android.app.Application;

/**
 * A request for config values, made for the app and sent to the SDK core's config server.
 */
public class ConfigRequest {
    public final Application application;

    public ConfigRequest(Application application) {
        this.application = application;
    }

    public String baseUrl() {
        return SdkCore.config == null || SdkCore.config.model.baseUrl == null ? "" : SdkCore.config.model.baseUrl;
    }
}
