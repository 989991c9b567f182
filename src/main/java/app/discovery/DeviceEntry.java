package app.discovery;

import app.device.rpc.Device;
import app.device.rpc.Explorer;

import java.util.List;
import java.util.Map;

/**
 * A device's record in the device store (DeviceServicesRecord), with the names the registrar reads it by.
 */
public class DeviceEntry extends DeviceServicesRecord {
    public final Map<String, Explorer> services;

    public DeviceEntry(Device device, Explorer explorer) {
        super(device, explorer);
        this.services = entries;
    }

    public Device getDevice() {
        return snapshot();
    }

    public Device getDevice(boolean upload) {
        return getRecord(upload);
    }

    public List<Explorer> getServices() {
        return getAllDevices();
    }

    public boolean isOnline() {
        return isEnabled();
    }
}
