package app.services;

import platform.core.PlatformManager;

/**
 * The running platform manager, under the name this package's callers use.
 */
public class ServiceRegistryHolder {
    public static PlatformManager getPlatformManager() {
        return PlatformManager.getInstance();
    }
}
