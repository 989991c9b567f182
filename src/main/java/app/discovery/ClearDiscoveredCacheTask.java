/*
 * Runnable that calls the registrar's clearAll when the shared ready flag is set, and otherwise
 * logs an out-of-order warning and leaves the registrar untouched.
 */
package app.discovery;

import util.Logger;

public class ClearDiscoveredCacheTask implements Runnable {

    public final MdnsServiceManager serviceManager;

    public ClearDiscoveredCacheTask(MdnsServiceManager serviceManager) {
        this.serviceManager = serviceManager;
    }

    @Override
    public void run() {
        if (!this.serviceManager.ready) {
            Logger.warn("JmdnsManager",
                    "Out of Order clearDiscoveredCache call. This should not happen", null);
        } else {
            this.serviceManager.registrar.clearAll();
        }

    }
}
