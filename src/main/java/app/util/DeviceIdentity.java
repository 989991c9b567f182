package app.util;

import app.device.rpc.Explorer;

/**
 * The local identity as the mDNS tasks use it.
 */
public class DeviceIdentity {
    public static String getUuid() {
        return DeviceUtils.getLocalDeviceUuid();
    }

    /** The description the local device is advertised with (the device manager's). */
    public static Explorer getLocalDevice() {
        return DeviceUtils.getDefaultExplorer();
    }
}
