package app.services;

import app.platform.ServiceHolder;

import platform.core.ServiceApi;

/**
 * Service key of the hash-services store as the mDNS handler looks it up.
 */
public interface DatabaseService extends ServiceApi {
    ServiceHolder get();
}
