// Stand-in for Connect SDK (com.connectsdk), which is not served by a registry: written from the app's calls.
package com.connectsdk.discovery;

import android.content.Context;

import com.connectsdk.service.DIALService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one discovery hub of the app: it keeps the device types to look for and the listeners that
 * hear about devices. No network search is wired yet, so no device is ever reported.
 */
public class DiscoveryManager {
    public enum PairingLevel {
        OFF, ON
    }

    private static DiscoveryManager instance;

    private final Context context;
    private final List<String> deviceTypes = new ArrayList<>();
    private final List<DiscoveryManagerListener> listeners = new CopyOnWriteArrayList<>();
    private PairingLevel pairingLevel = PairingLevel.OFF;
    private boolean started;

    private DiscoveryManager(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DiscoveryManager(context.getApplicationContext());
        }
    }

    public static synchronized DiscoveryManager getInstance() {
        if (instance == null) {
            throw new Error("Call DiscoveryManager.init(Context) first");
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void registerDefaultDeviceTypes() {
        if (!deviceTypes.contains(DIALService.ID)) {
            deviceTypes.add(DIALService.ID);
        }
    }

    public List<String> getDeviceTypes() {
        return deviceTypes;
    }

    public void setPairingLevel(PairingLevel pairingLevel) {
        this.pairingLevel = pairingLevel;
    }

    public PairingLevel getPairingLevel() {
        return pairingLevel;
    }

    public void start() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public void addListener(DiscoveryManagerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DiscoveryManagerListener listener) {
        listeners.remove(listener);
    }
}
