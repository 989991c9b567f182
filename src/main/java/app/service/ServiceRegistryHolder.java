package app.service;

import platform.core.PlatformManager;

/**
 * The running platform manager, under the name the registrar uses.
 */
public class ServiceRegistryHolder {
    public static PlatformManager getInstance() {
        return PlatformManager.getInstance();
    }
}
