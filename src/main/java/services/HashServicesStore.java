package services;

import platform.core.PlatformService;
import platform.core.ServiceApi;

/**
 * Service key of the hash-services store (services seen on peers, by their services hash).
 */
public interface HashServicesStore extends ServiceApi {
    PlatformService orNull();
}
