/*
 * Runnable that restarts the service search only when the given device's account hint differs from
 * the one the registrar last recorded; until the manager is ready it only warns.
 */
package app.discovery;

import app.device.rpc.Device;

import app.text.StringExtensions;

import util.Logger;

public class ResetSearchTask implements Runnable {

    public final MdnsServiceManager serviceManager;
    public final Device deviceInfo;

    public ResetSearchTask(MdnsServiceManager serviceManager, Device deviceInfo) {
        this.serviceManager = serviceManager;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void run() {
        if (!this.serviceManager.ready) {
            Logger.warn("JmdnsManager", "Out of Order resetSearch call. This should not happen",
                    null);
        } else {
            // check for an account hint change
            MdnsServiceManager.Registrar registrar = this.serviceManager.registrar;
            Device deviceInfo2 = this.deviceInfo;
            // equalsNullSafe lets either hint be null, so a change from null to a value, or the
            // reverse, counts as different and re-adds the listener; registrar.lastDeviceInfo
            // itself is dereferenced directly and must be non-null when this runs.
            if (!StringExtensions.equalsNullSafe(registrar.lastDeviceInfo.accountHint,
                    deviceInfo2.accountHint)) {
                Logger.debug("JmdnsManager",
                        new StringBuilder("resetSearch(): account hint was=")
                                .append(registrar.lastDeviceInfo.accountHint).append(" now=")
                                .append(deviceInfo2.accountHint).append(" last search=")
                                .append(registrar.registeredServiceType).toString(), null);
                registrar.addServiceListener();
            }
        }

    }
}
