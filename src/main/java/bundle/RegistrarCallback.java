package bundle;

import org.apache.thrift.TProcessor;

import platform.core.DiscoveryPlatform;

/**
 * What the service router asks the platform: the processor of a hosted service, and that the
 * router is listening (the explorers then advertise the local device again with its route).
 */
public class RegistrarCallback {
    public final DiscoveryPlatform platform;

    public RegistrarCallback(DiscoveryPlatform platform) {
        this.platform = platform;
    }

    public TProcessor getProcessor(String sid) {
        return platform.getProcessor(sid);
    }

    public void onListening() {
        if (platform.registrar != null) {
            platform.registrar.announceDiscoveryRecords(true);
        }
    }
}
