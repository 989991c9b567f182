package app.discovery;

import app.device.rpc.DeviceCallback;

import search.ServiceFilter;

import java.util.List;

/**
 * The filter registry (DiscoveryFilterRegistry's filter part) as the endpoint service names it:
 * callbacks per filter, and the last service list sent for each filter.
 */
public class FilterCallbackRegistry extends DiscoveryFilterRegistry {
    public final Object callbacks;
    public final Object services;

    public FilterCallbackRegistry(int type) {
        super(type);
        this.callbacks = first;
        this.services = second;
    }

    public List<DeviceCallback> getCallbacks(ServiceFilter filter) {
        return getFilters(filter);
    }

    public void addCallback(ServiceFilter filter, DeviceCallback callback) {
        addFilter(filter, callback);
    }
}
