package services;

import platform.core.PlatformManager;

/**
 * The running platform manager, under the name this package's callers use.
 */
public class ServiceRegistryHolder {
    public static PlatformManager getPlatform() {
        return PlatformManager.getInstance();
    }
}
