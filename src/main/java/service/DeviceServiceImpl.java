package service;

import android.content.Context;

import api.DeviceProvider;

import app.device.rpc.Device;

import storage.AndroidHashServicesProvider;

/**
 * The local device service: the local device, and the platform's store of peers' services by hash.
 */
public class DeviceServiceImpl implements DeviceProvider, DeviceRegistry, DeviceCache {
    public final Context context;
    public final Device localDevice;
    public final AndroidHashServicesProvider store;

    public DeviceServiceImpl(Context context, Device localDevice) {
        this.context = context;
        this.localDevice = localDevice;
        this.store = new AndroidHashServicesProvider(context);
    }

    public Device getLocalDevice() {
        return localDevice;
    }
}
