package service;

import platform.core.ServiceApi;

/**
 * Service key of the platform (CoreService).
 */
public interface CoreService extends ServiceApi {
}
