package service;

import platform.core.ServiceApi;

/**
 * Service key of the platform (DeviceCache).
 */
public interface DeviceCache extends ServiceApi {
}
