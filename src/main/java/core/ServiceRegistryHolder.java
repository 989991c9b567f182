package core;

import app.device.rpc.Explorer;
import app.util.DeviceUtils;

import platform.core.DiscoveryPlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * The local services registry as the device manager reads it: the services registered on this device.
 */
public class ServiceRegistryHolder {
    public static final ServiceRegistryHolder instance = new ServiceRegistryHolder();

    public static ServiceRegistryHolder getInstance() {
        return instance;
    }

    public ServiceRegistryHolder getRegistry() {
        return this;
    }

    public List<Explorer> getServices() {
        DiscoveryPlatform platform = DeviceUtils.platform();
        if (platform == null || platform.registrar == null) {
            return new ArrayList<Explorer>();
        }
        return platform.registrar.deviceRegistry.getLocalServices();
    }
}
