/*
 * Declares the parts a platform loader supplies, and builds the platform info from the platform
 * name.
 */
package api;

import java.util.Map;

import platform.core.Platform;
import platform.core.PlatformInfo;
import platform.core.PlatformLoader;
import platform.core.PlatformManager;
import platform.core.ServiceApi;

/**
 * What a platform is built from: the platform object, its manager, its services, its explorers
 * and its channels.
 */
public interface PlatformOptions extends PlatformLoader<Platform<?>> {
    /**
     * Raw Map types, so callers must cast keys and values themselves.
     */
    Map getChannels();

    Map getConsumerChannels(Platform platform);

    Map getProducerChannels(Platform platform);

    Platform createPlatform();

    PlatformManager createPlatformManager();

    void registerServices();

    String getStorageName();

    String getPlatformName();

    boolean isAvailable();

    boolean isReady();

    boolean requiresPermissions();

    Map<String, app.service.HostedService> getAuthHandlers();

    @Override
    default PlatformInfo getPlatformInfo() {
        // The name is read once, when getPlatformInfo runs; the returned info's toString keeps
        // answering that name even if getPlatformName later returns another.
        final String name = getPlatformName();
        return new PlatformInfo() {
            @Override
            public String toString() {
                return name;
            }
        };
    }
}
