package core;

import app.device.rpc.Device;
import app.device.rpc.Explorer;

/**
 * The local device helpers as the mDNS advertiser uses them.
 */
public class DeviceUtil extends app.util.DeviceUtils {
    /** The description advertised over mDNS: the device manager's. */
    public static Explorer getSupportedDescription() {
        return getDefaultExplorer();
    }

    /** Extra text advertised for a device: its device class and model, when known. */
    public static String getAdvertisementData(Device device) {
        if (device == null || device.exInfo == null) {
            return null;
        }
        return device.exInfo.deviceClassMajor + "/" + device.exInfo.model;
    }
}
