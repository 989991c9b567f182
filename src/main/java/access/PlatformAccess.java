package access;

import platform.core.ServiceApi;

/**
 * Service key under which the platform object itself is found.
 */
public interface PlatformAccess extends ServiceApi {
}
