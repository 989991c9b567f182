/*
 * Brings the mDNS manager up once: it hands the registry, its DiscoveryStore and the local
 * DiscoveryHandler to the registrar, creates the service listener if needed, holds a Wi-Fi
 * multicast lock, opens an MdnsClient on the device's IP address, starts listening and registers
 * the default Explorer. The shared ready flag records whether this succeeded, and the search, stop
 * and other tasks in this package check it before acting.
 */
package app.discovery;

import app.device.rpc.DiscoveryHandler;

import android.content.Context;
import android.net.wifi.WifiManager;

import mdns.MdnsClient;

import app.network.NetworkUtils;

import app.util.DeviceUtils;
import util.Logger;

import java.io.IOException;
import java.net.InetAddress;

public class StartTask implements Runnable {

    public final MdnsServiceManager serviceManager;
    public final Registry registry;
    public final DiscoveryHandler localInfo;

    public StartTask(MdnsServiceManager serviceManager, Registry registry,
            DiscoveryHandler localInfo) {
        this.serviceManager = serviceManager;
        this.registry = registry;
        this.localInfo = localInfo;
    }

    @Override
    public void run() {
        // A second start while ready is ignored, so the lock and client are not created twice.
        if (this.serviceManager.ready) {
            Logger.info("JmdnsManager", "Ignoring start, already started.", null);
        } else {
            MdnsServiceManager.Registrar registrar = this.serviceManager.registrar;
            Registry registry = this.registry;
            DiscoveryStore discoveryStore = ((ExplorerRegistry) registry).discoveryStore;
            DiscoveryHandler deviceInfo = this.localInfo;
            // These three fields are set before the listener and client are created, since the
            // listener is built from cacheHolder; StopTask nulls them again.
            registrar.cacheHolder = registry;
            registrar.snapshotProvider = discoveryStore;
            registrar.deviceState = deviceInfo;
            boolean ready;
            Logger.info("JmdnsManager", "Starting JMDNS", null);
            // A listener left from an earlier start is reused rather than replaced.
            if (registrar.listener == null) {
                Logger.info("JmdnsManager", "Fresh start, creating JmdnsServiceListener", null);
                registrar.listener = new JmdnsServiceListener(registrar.config, registrar.manager,
                        registrar.cacheHolder);
            }
            try {
                WifiManager.MulticastLock ml = registrar.multicastLock;
                // A new lock is created and acquired only when none exists or the old one is no
                // longer held.
                if (ml == null || !ml.isHeld()) {
                    registrar.multicastLock = ((WifiManager) registrar.context.getSystemService(Context.WIFI_SERVICE))
                            .createMulticastLock("WP JMDNS Explorer");
                    registrar.multicastLock.acquire();
                    Logger.debug("JmdnsManager", "Multicast Lock acquired", null);
                }
                // An address that cannot be resolved raises UnknownHostException, an IOException,
                // which the catch below handles like a client failure.
                InetAddress inetAddress = InetAddress.getByName(NetworkUtils.getIpAddress());
                registrar.mdnsService = new MdnsClient(inetAddress, null);
                registrar.addServiceListener();
                registrar.registerService(DeviceUtils.getDefaultExplorer());
                ready = true;
            } catch (IOException e) {
                // On failure the multicast lock is released and a start-failure counter is
                // recorded, leaving ready false so a later StartTask can try again.
                Logger.warn("JmdnsManager", "Failed to initialize JMDNS", e);
                registrar.releaseMulticastLock();
                Logger.recordMetric(null, "JMDNS_START_FAILURE",
                        Logger.Metrics.MetricType.COUNTER, 1.0d);
                ready = false;
            }
            // ready is written last, after listening and registration have been attempted.
            this.serviceManager.ready = ready;
        }

    }
}
