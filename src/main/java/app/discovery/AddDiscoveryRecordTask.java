/*
 * Runnable that registers one Explorer description through the manager's registrar, but only once
 * StartTask has set the shared ready flag; before that it logs an out-of-order warning and
 * registers nothing.
 */
package app.discovery;

import app.device.rpc.Explorer;

import util.Logger;

public class AddDiscoveryRecordTask implements Runnable {

    public final MdnsServiceManager serviceManager;
    public final Explorer description2;

    public AddDiscoveryRecordTask(MdnsServiceManager serviceManager, Explorer description2) {
        this.serviceManager = serviceManager;
        this.description2 = description2;
    }

    @Override
    public void run() {
        if (!this.serviceManager.ready) {
            Logger.warn("JmdnsManager",
                    "Out of Order addDiscoveryRecord call. This should not happen", null);
        } else {
            this.serviceManager.registrar.registerService(this.description2);
        }

    }
}
