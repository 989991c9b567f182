/*
 * Runnable that forwards a resolve request for one service type, name and subtype to the
 * registrar's mDNS client, logging the three values first. Unlike the other tasks it returns
 * silently, without a warning, when the manager is not ready.
 */
package app.discovery;

import util.Logger;

import java.util.Objects;

public class ResolveServiceTask implements Runnable {

    public final MdnsServiceManager serviceManager;
    public final String serviceType;
    public final String serviceName;
    public final String subtype;

    public ResolveServiceTask(MdnsServiceManager serviceManager, String serviceType,
            String serviceName, String subtype) {
        this.serviceManager = serviceManager;
        this.serviceType = serviceType;
        this.serviceName = serviceName;
        this.subtype = subtype;
    }

    @Override
    public void run() {
        if (!this.serviceManager.ready) {
            return;
        }
        MdnsServiceManager.Registrar registrar = this.serviceManager.registrar;
        String serviceType = this.serviceType;
        String serviceName = this.serviceName;
        String subtype = this.subtype;
        Objects.requireNonNull(registrar);
        Logger.info("JmdnsManager", String.format(
                "Requesting to resolve service Service Type: %s Service Name: %s Subtype: %s",
                serviceType, serviceName, subtype), null);
        // mdnsService is created by StartTask and set back to null by StopTask, so the ready check
        // above is what keeps this call from reaching a null client.
        registrar.mdnsService.resolveService(serviceType, serviceName, subtype);
    }
}
