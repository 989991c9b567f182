package app.services;

import platform.core.PlatformService;

import platform.core.ServiceApi;

/**
 * Service key of the hash-services store as the mDNS handler looks it up.
 */
public interface DatabaseService extends ServiceApi {
    PlatformService get();
}
