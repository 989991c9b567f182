/*
 * Stores one string property in a device's capabilities map, building the extended info, the
 * dictionary and the map on first use.
 */
package app.util;

import app.device.rpc.Device;
import app.device.rpc.Dictionary;
import app.device.rpc.ExtendedInfo;

import java.util.HashMap;

/**
 * Device properties kept in the device's capabilities dictionary.
 */
public class DeviceProperties {
    public static void setDeviceProperty(Device device, String key, String value) {
        // A null device, key or value returns quietly, so no entry is ever added with a null key
        // or value.
        if (device == null || key == null || value == null) {
            return;
        }
        if (device.exInfo == null) {
            device.exInfo = new ExtendedInfo();
        }
        if (device.exInfo.capabilities == null) {
            device.exInfo.capabilities = new Dictionary();
        }
        if (device.exInfo.capabilities.entries == null) {
            device.exInfo.capabilities.entries = new HashMap<String, String>();
        }
        // An existing key is overwritten with the new value.
        device.exInfo.capabilities.entries.put(key, value);
    }
}
