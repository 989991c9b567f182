package service;

import platform.core.ServiceApi;

/**
 * Service key of the platform (DeviceRegistry).
 */
public interface DeviceRegistry extends ServiceApi {
}
