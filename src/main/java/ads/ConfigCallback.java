package ads;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * Ends the config fetch started at launch: when no config was cached, the core was not started
 * at launch and starts now, on the main thread. Without any config every placement answers "no ad".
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
            new Handler(Looper.getMainLooper()).post(() -> SdkCore.start(application));
        }
    }
}
