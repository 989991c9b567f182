// Stand-in for Connect SDK (com.connectsdk), which is not served by a registry: written from the app's calls.
package com.connectsdk.service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** One way of talking to a device (DIAL, UPnP...): its name and the capabilities it offers. */
public class DeviceService {
    public enum PairingType {
        NONE, FIRST_SCREEN, PIN_CODE, MIXED
    }

    private final String serviceName;
    private final List<String> capabilities;
    private PairingType pairingType = PairingType.NONE;
    private boolean connected;

    public DeviceService(String serviceName, String... capabilities) {
        this.serviceName = serviceName;
        this.capabilities = new ArrayList<>(Arrays.asList(capabilities));
    }

    public String getServiceName() {
        return serviceName;
    }

    public List<String> getCapabilities() {
        return capabilities;
    }

    public boolean hasCapability(String capability) {
        return capabilities.contains(capability);
    }

    /** null means no pairing (NONE). */
    public void setPairingType(PairingType pairingType) {
        this.pairingType = pairingType == null ? PairingType.NONE : pairingType;
    }

    public PairingType getPairingType() {
        return pairingType;
    }

    /** A service that needs no handshake is ready as soon as it is connected. */
    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
