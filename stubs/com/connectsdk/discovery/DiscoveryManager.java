// Stand-in for Connect SDK (com.connectsdk), which is not served by a registry: written from the app's calls.
package com.connectsdk.discovery;

import android.content.Context;

import com.connectsdk.core.Util;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DIALService;
import com.connectsdk.service.DLNAService;
import com.connectsdk.service.DeviceService;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The one discovery hub of the app. It finds devices by SSDP: an M-SEARCH datagram to the search
 * address every searchIntervalMillis, each answer's device description read over HTTP; a device that
 * has not answered for three rounds is lost. Listeners hear of devices on the main thread.
 */
public class DiscoveryManager {
    public enum PairingLevel {
        OFF, ON
    }

    /** The SSDP search address: the standard multicast group by default; runs and tests point it at loopback. */
    public static volatile String ssdpHost = "239.255.255.250";
    public static volatile int ssdpPort = 1900;
    public static volatile long searchIntervalMillis = 3000;

    private static final String RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1";
    private static DiscoveryManager instance;

    private final Context context;
    private final List<String> deviceTypes = new ArrayList<>();
    private final List<DiscoveryManagerListener> listeners = new CopyOnWriteArrayList<>();
    /** Found devices by id (kept on the main thread), with the time each last answered and its description's address. */
    private final Map<String, ConnectableDevice> devices = new ConcurrentHashMap<>();
    private final Map<String, Long> lastSeen = new HashMap<>();
    private final Map<String, String> locations = new HashMap<>();
    private PairingLevel pairingLevel = PairingLevel.OFF;
    private volatile DatagramSocket socket;

    private DiscoveryManager(Context context) {
        this.context = context;
    }

    /** A new hub for the application; a hub already searching stops. */
    public static synchronized void init(Context context) {
        if (instance != null) {
            instance.stop();
        }
        instance = new DiscoveryManager(context.getApplicationContext());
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

    /** Media renderers (DLNA) and DIAL devices. */
    public void registerDefaultDeviceTypes() {
        // Only these two SSDP search targets are registered. Connect SDK's DiscoveryManager
        // registers a much wider set of device services, and each is found by its own discovery
        // provider.
        for (String type : new String[]{RENDERER, DIALService.SEARCH_TARGET}) {
            if (!deviceTypes.contains(type)) {
                deviceTypes.add(type);
            }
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

    public synchronized void start() {
        if (socket != null) {
            return;
        }
        // No Wi-Fi multicast lock is taken here, unlike Connect SDK's DiscoveryManager, which
        // acquires one when discovery starts.
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(100);
        } catch (IOException e) {
            return;
        }
        DatagramSocket mine = socket;
        Thread thread = new Thread(() -> search(mine), "connectsdk-ssdp");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stop() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    public boolean isStarted() {
        return socket != null;
    }

    /** Also tells the new listener of every device found so far. */
    public void addListener(DiscoveryManagerListener listener) {
        for (ConnectableDevice device : devices.values()) {
            listener.onDeviceAdded(this, device);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DiscoveryManagerListener listener) {
        listeners.remove(listener);
    }

    private void search(DatagramSocket socket) {
        byte[] buffer = new byte[2048];
        while (!socket.isClosed()) {
            long round = System.currentTimeMillis();
            try {
                for (String type : deviceTypes) {
                    byte[] query = ("M-SEARCH * HTTP/1.1\r\nHOST: " + ssdpHost + ":" + ssdpPort
                            + "\r\nMAN: \"ssdp:discover\"\r\nMX: 1\r\nST: " + type + "\r\n\r\n").getBytes("UTF-8");
                    socket.send(new DatagramPacket(query, query.length, new InetSocketAddress(ssdpHost, ssdpPort)));
                }
                while (System.currentTimeMillis() - round < searchIntervalMillis) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        socket.receive(packet);
                    } catch (SocketTimeoutException e) {
                        continue;
                    }
                    answer(new String(packet.getData(), 0, packet.getLength(), "UTF-8"));
                }
            } catch (IOException e) {
                if (socket.isClosed()) {
                    return;
                }
                sleep();
            }
            for (Map.Entry<String, Long> seen : new ArrayList<>(lastSeen.entrySet())) {
                if (round - seen.getValue() > 3 * searchIntervalMillis) {
                    lastSeen.remove(seen.getKey());
                    locations.remove(seen.getKey());
                    Util.runOnUI(() -> {
                        ConnectableDevice lost = devices.remove(seen.getKey());
                        for (DiscoveryManagerListener listener : listeners) {
                            if (lost != null) listener.onDeviceRemoved(this, lost);
                        }
                    });
                }
            }
        }
    }

    private void sleep() {
        try {
            Thread.sleep(searchIntervalMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** One M-SEARCH answer: a new device (or one whose description moved) has its description read. */
    private void answer(String response) {
        String location = header(response, "LOCATION");
        String usn = header(response, "USN");
        if (location == null || usn == null || !response.startsWith("HTTP/1.1 200")) {
            return;
        }
        String id = usn.split("::")[0];
        lastSeen.put(id, System.currentTimeMillis());
        if (location.equals(locations.get(id))) {
            return;
        }
        ConnectableDevice device;
        try {
            device = describe(id, location, DIALService.SEARCH_TARGET.equals(header(response, "ST")));
        } catch (IOException e) {
            lastSeen.remove(id);
            return;
        }
        boolean known = locations.put(id, location) != null;
        Util.runOnUI(() -> {
            ConnectableDevice listed = devices.get(id);
            if (known && listed != null) {
                listed.update(device);
                for (DiscoveryManagerListener listener : listeners) {
                    listener.onDeviceUpdated(this, listed);
                }
            } else {
                devices.put(id, device);
                for (DiscoveryManagerListener listener : listeners) {
                    listener.onDeviceAdded(this, device);
                }
            }
        });
    }

    /** Reads a device description: a DIAL device gets a DIALService, a renderer a DLNAService. */
    private ConnectableDevice describe(String id, String location, boolean dial) throws IOException {
        Map<String, List<String>> headers = new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        String xml = Util.http("GET", location, null, null, headers);
        URL base = new URL(location);
        ConnectableDevice device = new ConnectableDevice(id, base.getHost(), Util.tag(xml, "friendlyName"),
                Util.tag(xml, "modelName"));
        List<String> applicationUrl = headers.get("Application-URL");
        DeviceService service;
        if (dial && applicationUrl != null && !applicationUrl.isEmpty()) {
            service = new DIALService(applicationUrl.get(0));
        } else {
            String avTransport = controlUrl(xml, DLNAService.AV_TRANSPORT);
            String rendering = controlUrl(xml, DLNAService.RENDERING_CONTROL);
            if (avTransport == null || rendering == null) {
                throw new IOException("not a media renderer: " + location);
            }
            service = new DLNAService(new URL(base, avTransport).toString(), new URL(base, rendering).toString());
        }
        device.addService(service);
        return device;
    }

    private static String controlUrl(String xml, String serviceType) {
        Matcher m = Pattern.compile("<service>((?:(?!</service>).)*?<serviceType>" + Pattern.quote(serviceType)
                + "</serviceType>(?:(?!</service>).)*)</service>", Pattern.DOTALL).matcher(xml);
        return m.find() ? Util.tag(m.group(1), "controlURL") : null;
    }

    private static String header(String response, String name) {
        Matcher m = Pattern.compile("^" + name + ":\\s*(.*?)\\s*$", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)
                .matcher(response);
        return m.find() ? m.group(1) : null;
    }
}
