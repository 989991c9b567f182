package api;

import platform.core.PlatformManager;

/**
 * The platform manager of this app's platform.
 */
public class ServiceRegistryHolder extends PlatformManager {
}
