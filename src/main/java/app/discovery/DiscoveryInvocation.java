/*
 * Carries one queued call to a ServiceUpdates listener. EndpointDiscoveryService.notifyCallback
 * builds it with a method id, filter and service list, then hands it to the callback connection's
 * executor inside a DiscoveryCallbackTask. invoke turns the method id into a case through
 * Ordinals.ordinal and returns the result of either servicesUpdate or refreshComplete. onError
 * decides whether a failed delivery also drops the listener from its filter.
 */
package app.discovery;

import enums.Ordinals;
import rpc.RpcException;
import app.device.rpc.DeviceCallback;
import app.device.rpc.ServiceUpdates;
import search.ServiceFilter;
import transport.WptException;
import util.Callbacks;
import util.DeviceUtil;
import util.Logger;

import java.util.List;

/**
 * One delivery to a ServiceUpdates listener. device is the callback with refreshed device data;
 * callback is the registered original, used for removal.
 */
public class DiscoveryInvocation implements Callbacks.Invocation<ServiceUpdates.ServiceUpdatesApi>
{
    public final EndpointDiscoveryService discovery;
    public final ServiceFilter filter;
    /**
     * notifyListeners passes 1 together with a service list, and onSearchComplete passes 2 with a
     * null list.
     */
    public final int methodId;
    /**
     * Null when the invocation is built by onSearchComplete.
     */
    public final List services;
    public final DeviceCallback callback;
    public final DeviceCallback device;
    
    public DiscoveryInvocation(final EndpointDiscoveryService discovery, final int methodId, final DeviceCallback device, final ServiceFilter filter, final List services, final DeviceCallback callback) {
        this.discovery = discovery;
        this.methodId = methodId;
        this.device = device;
        this.filter = filter;
        this.services = services;
        this.callback = callback;
    }
    
    @Override
    public void onError(final int code) throws RpcException {
        Logger.error("EndpointDiscoveryService", "Failed to connect to service updated callback: " + code, (Throwable)null);
        // Only code 1006 unregisters the listener; every other code is only logged.
        if (code == WptException.SERVICE_NOT_FOUND) {
            // The original callback is passed rather than device, so the entry removed is the one
            // registered under this filter.
            this.discovery.removeListener(this.filter, this.callback);
        }
    }
    
    @Override
    public boolean invoke(final ServiceUpdates.ServiceUpdatesApi serviceUpdates) throws RpcException {
        // An id not mapped to 0 or 1 throws RpcException.
        switch (Ordinals.ordinal(this.methodId)) {
            default: {
                throw new RpcException("Method is not found: " + String.valueOf(this.methodId));
            }
            case 1:
            {
                Logger.info("EndpointDiscoveryService", String.format("refreshComplete cb:%s, filter:%s", DeviceUtil.callbackToString(this.device), this.filter), (Throwable)null);
                // Only the filter's map is sent here, so a null services list is never read in
                // this case.
                return serviceUpdates.refreshComplete(this.filter.filterMap);
            }
            // Needs services to be non-null.
            case 0:
            {
                Logger.info("EndpointDiscoveryService", String.format("servicesUpdate: cb=%s filter=%s count=%d", DeviceUtil.callbackToString(this.device), this.filter, this.services.size()), (Throwable)null);
                return serviceUpdates.servicesUpdate(this.filter.filterMap, this.services);
            }
        }
    }
}
