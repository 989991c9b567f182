/*
 * Runnable that starts a search by having the registrar add its service listener, provided
 * StartTask has marked the manager ready; otherwise it just warns.
 */
package app.discovery;

import util.Logger;

public class SearchTask implements Runnable {

    public final MdnsServiceManager serviceManager;

    public SearchTask(MdnsServiceManager serviceManager) {
        this.serviceManager = serviceManager;
    }

    @Override
    public void run() {
        if (!this.serviceManager.ready) {
            Logger.warn("JmdnsManager", "Out of Order search call. This should not happen",
                    null);
        } else {
            this.serviceManager.registrar.addServiceListener();
        }

    }
}
