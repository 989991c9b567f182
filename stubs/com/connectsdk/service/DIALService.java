// Stand-in for Connect SDK (com.connectsdk), which is not served by a registry: written from the app's calls.
package com.connectsdk.service;

import com.connectsdk.core.Util;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A device found over DIAL (a TV that launches apps by name), reached at its Application-URL. */
public class DIALService extends DeviceService {
    public static final String ID = "DIAL";
    /** The SSDP search target of DIAL devices. */
    public static final String SEARCH_TARGET = "urn:dial-multiscreen-org:service:dial:1";
    private static final List<String> registeredApps = new CopyOnWriteArrayList<>();
    private final String applicationUrl;

    public DIALService(String applicationUrl) {
        super(ID);
        this.applicationUrl = applicationUrl.endsWith("/") ? applicationUrl : applicationUrl + "/";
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

    /** Asks the device about the first registered app (DIAL GET of its application resource). */
    @Override
    protected void handshake() throws IOException {
        Util.http("GET", applicationUrl + (registeredApps.isEmpty() ? "" : registeredApps.get(0)), null, null);
    }
}
