// Stand-in for Connect SDK (com.connectsdk), which is not served by a registry: written from the app's calls.
package com.connectsdk.device;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A device on the network with the services found for it; capabilities come from those services. */
public class ConnectableDevice {
    private final String id;
    private String ipAddress;
    private String friendlyName;
    private String modelName;
    private final List<DeviceService> services = new CopyOnWriteArrayList<>();
    private final List<ConnectableDeviceListener> listeners = new CopyOnWriteArrayList<>();

    /** id: the device's UPnP UDN (uuid:...). */
    public ConnectableDevice(String id, String ipAddress, String friendlyName, String modelName) {
        this.id = id;
        this.ipAddress = ipAddress;
        this.friendlyName = friendlyName;
        this.modelName = modelName;
    }

    public String getId() {
        return id;
    }

    /** Takes the address, names and services of a newer description of the same device. */
    public void update(ConnectableDevice newer) {
        ipAddress = newer.ipAddress;
        friendlyName = newer.friendlyName;
        modelName = newer.modelName;
        services.clear();
        services.addAll(newer.services);
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getModelName() {
        return modelName;
    }

    public void addService(DeviceService service) {
        services.add(service);
    }

    public Collection<DeviceService> getServices() {
        return services;
    }

    /** The names of its services, e.g. "DIAL, DLNA"; null when it has none. */
    public String getConnectedServiceNames() {
        if (services.isEmpty()) {
            return null;
        }
        StringBuilder names = new StringBuilder();
        for (DeviceService service : services) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(service.getServiceName());
        }
        return names.toString();
    }

    public void addListener(ConnectableDeviceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConnectableDeviceListener listener) {
        listeners.remove(listener);
    }

    public void setPairingType(DeviceService.PairingType pairingType) {
        for (DeviceService service : services) {
            service.setPairingType(pairingType);
        }
    }

    /** Connects every service (each asks the device once); all connected: onDeviceReady, else onConnectionFailed. */
    public void connect() {
        if (services.isEmpty()) {
            return;
        }
        int[] waiting = {services.size()};
        for (DeviceService service : services) {
            service.connect(new ResponseListener<Object>() {
                @Override
                public void onSuccess(Object object) {
                    if (--waiting[0] == 0) {
                        for (ConnectableDeviceListener listener : listeners) {
                            listener.onDeviceReady(ConnectableDevice.this);
                        }
                    }
                }

                @Override
                public void onError(ServiceCommandError error) {
                    if (waiting[0] > 0) {
                        waiting[0] = -1;
                        for (ConnectableDeviceListener listener : listeners) {
                            listener.onConnectionFailed(ConnectableDevice.this, error);
                        }
                    }
                }
            });
        }
    }

    public void disconnect() {
        for (DeviceService service : services) {
            service.disconnect();
        }
        for (ConnectableDeviceListener listener : listeners) {
            listener.onDeviceDisconnected(this);
        }
    }

    /**
     * Requires at least one service and every service connected. Connect SDK's ConnectableDevice
     * instead also counts a service that needs no connection as connected.
     */
    public boolean isConnected() {
        if (services.isEmpty()) {
            return false;
        }
        for (DeviceService service : services) {
            if (!service.isConnected()) {
                return false;
            }
        }
        return true;
    }

    public boolean hasCapability(String capability) {
        for (DeviceService service : services) {
            if (service.hasCapability(capability)) {
                return true;
            }
        }
        return false;
    }

    /** The first service that implements the capability interface, or null. */
    public <T> T getCapability(Class<T> capability) {
        for (DeviceService service : services) {
            if (capability.isInstance(service)) {
                return capability.cast(service);
            }
        }
        return null;
    }
}
