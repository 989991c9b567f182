/*
 * Runnable that asks the registrar to clear its cache once the manager is ready; while the shared
 * ready flag is still false it only logs an out-of-order warning.
 */
package app.discovery;

import util.Logger;

public class ClearCacheForDiscoveryManagerTask implements Runnable {

    public final MdnsServiceManager serviceManager;

    public ClearCacheForDiscoveryManagerTask(MdnsServiceManager serviceManager) {
        this.serviceManager = serviceManager;
    }

    @Override
    public void run() {
        if (!this.serviceManager.ready) {
            Logger.warn("JmdnsManager",
                    "Out of Order clearCacheForDiscoveryManager2 call. This should not happen",
                    null);
        } else {
            this.serviceManager.registrar.clearCache();
        }

    }

}
