package api;

import platform.core.ServiceApi;

/**
 * Service key of the local device provider.
 */
public interface DeviceProvider extends ServiceApi {
}
