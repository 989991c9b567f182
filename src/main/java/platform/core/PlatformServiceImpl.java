package platform.core;

import android.content.Context;

import api.PlatformService;

/**
 * The platform service: the running platform's context and local device uuid.
 */
public class PlatformServiceImpl implements PlatformService {
    public final DiscoveryPlatform platform;

    public PlatformServiceImpl(DiscoveryPlatform platform) {
        this.platform = platform;
    }

    public Context getContext() {
        return platform.context;
    }

    public String getLocalUuid() {
        return platform.localDevice == null ? null : platform.localDevice.uuid;
    }
}
