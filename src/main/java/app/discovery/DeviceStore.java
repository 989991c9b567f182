package app.discovery;

import app.device.rpc.Device;
import app.device.rpc.Explorer;

import java.util.Map;

/**
 * The device store (DiscoveryStore) with the names the registrar reads it by.
 */
public class DeviceStore extends DiscoveryStore {
    public final Map<String, DeviceEntry> entries = entryByDeviceId;

    public Device toDevice(Map.Entry<String, DeviceEntry> entry, boolean upload) {
        return getRecordFromEntry(entry, upload);
    }

    public Explorer findService(String uuid, String sid) {
        return getService(uuid, sid);
    }
}
