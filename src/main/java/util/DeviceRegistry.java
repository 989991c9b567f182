package util;

import app.device.rpc.Device;
import app.network.NetworkUtils;

/**
 * Devices by uuid for the transports, and this device's address.
 */
public class DeviceRegistry {
    public static Device findDevice(String uuid) {
        return app.util.DeviceUtils.findDevice(uuid);
    }

    public static String localAddress() {
        return NetworkUtils.getIpAddress();
    }
}
