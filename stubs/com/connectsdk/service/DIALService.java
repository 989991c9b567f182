// Stand-in for Connect SDK (com.connectsdk), which is not served by a registry: written from the app's calls.
package com.connectsdk.service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A device found over DIAL (a TV that launches apps by name). */
public class DIALService extends DeviceService {
    public static final String ID = "DIAL";
    private static final List<String> registeredApps = new CopyOnWriteArrayList<>();

    public DIALService() {
        super(ID);
    }

    /** Adds an app id that DIAL devices are asked about. */
    public static void registerApp(String appId) {
        if (!registeredApps.contains(appId)) {
            registeredApps.add(appId);
        }
    }

    public static List<String> getRegisteredApps() {
        return registeredApps;
    }
}
