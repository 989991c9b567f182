package service;

import com.meltetec.screenmirroring.App;

import platform.core.AndroidAppConfig;
import platform.core.AndroidPlatform;
import platform.core.PlatformManager;

import util.Logger;

/**
 * The start-up task App runs off the main thread: it builds the discovery platform from the app's
 * context and starts it (its registrar, device manager and endpoint services on the service router,
 * and its explorers). The platform keeps running while the app runs.
 */
public class PlatformStartTask implements Runnable {
    @Override
    public void run() {
        try {
            PlatformManager previous = PlatformManager.getInstance();
            if (previous != null) {
                // one platform per process: an app started again in the same process replaces it
                previous.stop();
            }
            AndroidPlatform options = new AndroidPlatform(new AndroidAppConfig(App.Companion.getInstance()));
            PlatformManager manager = options.createPlatformManager();
            manager.init(options);
            manager.start();
        } catch (Exception e) {
            Logger.error("PlatformStartTask", "Discovery platform did not start", e);
        }
    }
}
