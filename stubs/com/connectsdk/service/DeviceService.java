// Stand-in for Connect SDK (com.connectsdk), which is not served by a registry: written from the app's calls.
package com.connectsdk.service;

import com.connectsdk.core.Util;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

import java.io.IOException;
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

    /** Asks the device once in the background (handshake); connected when it answers, else the error. */
    public void connect(ResponseListener<Object> listener) {
        Util.runInBackground(() -> {
            try {
                handshake();
                connected = true;
                Util.runOnUI(() -> listener.onSuccess(null));
            } catch (IOException e) {
                Util.runOnUI(() -> listener.onError(error(e)));
            }
        });
    }

    /** The request that proves the device takes commands from this phone; none by default. */
    protected void handshake() throws IOException {
    }

    /** The error for a failed request: the device's HTTP status, or 0 when it did not answer. */
    public static ServiceCommandError error(IOException e) {
        return e instanceof Util.HttpStatusException
                ? ServiceCommandError.getError(((Util.HttpStatusException) e).code)
                : new ServiceCommandError(0, String.valueOf(e.getMessage()), e);
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
