/*
 * Ends the running search: it removes the registrar's service listener, tells the registrar
 * service's listener manager that the search under the provider's name is complete, then invokes
 * the DiscoveryProtocol callbacks with a completion callback. Before the manager is ready it only
 * warns.
 */
package app.discovery;

import app.device.rpc.DiscoveryProtocol;

import util.Logger;

public class StopSearchTask implements Runnable {

    public final MdnsServiceManager serviceManager;

    public StopSearchTask(MdnsServiceManager serviceManager) {
        this.serviceManager = serviceManager;
    }

    @Override
    public void run() {
        if (!this.serviceManager.ready) {
            Logger.warn("JmdnsManager", "Out of Order stopSearch call. This should not happen",
                    null);
        } else {
            MdnsServiceManager.Registrar registrar = this.serviceManager.registrar;
            registrar.removeServiceListener();
            Registry registry = registrar.cacheHolder;
            DiscoveryProvider manager = registrar.config;
            // The registrar's cacheHolder is cast to ExplorerRegistry to reach its
            // registrarService, as StartTask and the handler do.
            RegistrarService registrarService = ((ExplorerRegistry) registry).registrarService;
            registrarService.listenerManager.onSearchComplete(manager.getName());
            ServiceDiscoveryCompleteCallback discoveryCallback = new ServiceDiscoveryCompleteCallback(
                    registrarService, manager);
            registrarService.invokeCallbacks(DiscoveryProtocol.class, discoveryCallback);
        }

    }
}
