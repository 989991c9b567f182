/*
 * Shuts the mDNS manager down in a fixed order: forget the last device info and snapshot,
 * unregister services, close the client, release the multicast lock, run DiscoveryHelper cleanup,
 * clear the registrar's records, null the references StartTask set, and only then clear ready.
 */
package app.discovery;

import app.helper.DiscoveryHelper;

import util.Logger;

import java.io.IOException;

public class StopTask implements Runnable {

    public final MdnsServiceManager serviceManager;


    public StopTask(MdnsServiceManager serviceManager) {
        this.serviceManager = serviceManager;
    }

    @Override
    public void run() {
        if (!this.serviceManager.ready) {
            Logger.debug("JmdnsManager", "Ignoring stop, already stopped.", null);
        } else {
            MdnsServiceManager.Registrar registrar = this.serviceManager.registrar;

            registrar.lastDeviceInfo = null;
            registrar.lastSnapshot = null;
            // Any failure while unregistering is only logged, so closing the client still runs.
            try {
                registrar.mdnsService.unregisterAllServices();
            } catch (Exception e) {
                Logger.warn("JmdnsManager", "failed unregistering service", e);
            }
            try {
                Logger.info("JmdnsManager", "Stopping JMDNS", null);
                registrar.mdnsService.close();
            } catch (IOException e) {
                Logger.warn("JmdnsManager", "Failed to stop JMDNS", e);
                Logger.recordMetric(null, "JMDNS_STOP_FAILURE",
                        Logger.Metrics.MetricType.COUNTER, 1.0d);
            } finally {
                // The lock is released in finally, whether or not close throws.
                registrar.releaseMulticastLock();
            }
            // Cleanup runs before config, cacheHolder and deviceState are nulled, since it
            // receives them.
            DiscoveryHelper.cleanup(registrar.config, registrar.cacheHolder,
                    registrar.deviceState);
            registrar.clearAll();

            registrar.mdnsService = null;
            registrar.cacheHolder = null;
            registrar.snapshotProvider = null;
            registrar.deviceState = null;
            registrar.clearCache();
            // ready is cleared last, so a following StartTask performs a full start again.
            this.serviceManager.ready = false;
        }

    }
}
