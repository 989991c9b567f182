package api;

import platform.core.ServiceApi;

/**
 * Service key of the platform service (context and identity of the running platform).
 */
public interface PlatformService extends ServiceApi {
}
