package ads;

import android.app.Application;

/**
 * Ends the config fetch started at launch: when no config was cached, the core was not started
 * at launch and starts now. Without any config every placement answers "no ad".
 */
public class ConfigCallback {
    public final boolean cacheWasEmpty;
    public final Application application;

    public ConfigCallback(boolean cacheWasEmpty, Application application) {
        this.cacheWasEmpty = cacheWasEmpty;
        this.application = application;
    }

    public void onConfigLoaded(boolean success) {
        if (cacheWasEmpty) {
            SdkCore.start(application);
        }
    }
}
