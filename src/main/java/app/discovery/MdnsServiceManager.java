/*
 * Publishes the local device as an mDNS service of one fixed type and controls listening for peers
 * of that type. Registrar holds the mDNS client, the listener and its caches, the multicast lock
 * and the state of the last successful advertisement. registerService drops every existing
 * registration, hashes the local service list, advances an instance counter when the device or
 * that hash changed, builds an instance name and a property map from device and explorer fields,
 * registers them, and then saves the local services. The constructor leaves listener, mdnsService
 * and snapshotProvider null, so they must be assigned before any method that uses them runs.
 */
package app.discovery;

import app.device.rpc.Device;
import app.device.rpc.DiscoveryHandler;
import app.device.rpc.Explorer;
import app.device.rpc.Route;
import app.cymeren.ContextRegistration;
import callback.CallbackManager;
import collection.MapWrapper;
import app.util.DeviceUtils;
import app.util.HashUtils;
import util.Logger;
import mdns.MdnsClient;
import naming.InstanceNumber;
import platform.core.PlatformManager;
import registration.RegistrationService;
import serviceinfo.MdnsServiceInfo;
import text.StringUtil;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MdnsServiceManager {

    /**
     * Created once in the constructor with a back-reference to this manager.
     */
    public Registrar registrar;

    public boolean ready;

    public MdnsServiceManager(Context context, DiscoveryProvider discoveryProvider) {
        registrar = new Registrar(this, context, discoveryProvider);
        ready = false;
    }

    public static final class Registrar {
        public final DiscoveryProvider config;
        public JmdnsServiceListener listener;
        public MdnsClient mdnsService;
        /**
         * Hash and device from the last successful registration. registerService compares the
         * current values with these to decide whether to advance instanceCounter. Both stay null
         * until the first success.
         */
        public String lastSnapshot;
        public Device lastDeviceInfo;
        public Registry cacheHolder;
        public DiscoveryStore snapshotProvider;
        public DiscoveryHandler deviceState;
        /**
         * Service type currently subscribed with listener, or null when none. It is volatile so a
         * thread reading it sees the latest assignment.
         */
        public volatile String registeredServiceType;
        public WifiManager.MulticastLock multicastLock;
        public final Context context;
        /**
         * Last part of the advertised instance name. The code keeps it from 0 to 999999.
         */
        public int instanceCounter;
        public final MdnsServiceManager manager;

        public Registrar(MdnsServiceManager manager, Context context, DiscoveryProvider discoveryProvider) {
            // Seeds the counter with a random value from 0 to 999998 while holding the same class
            // lock that registerService takes when it advances the counter.
            synchronized (InstanceNumber.class) {
                this.instanceCounter = InstanceNumber.random.nextInt(999999);
            }
            this.context = context;
            this.config = discoveryProvider;
            this.manager = manager;
        }

        /**
         * Empties only cachedServices. clearAll also empties the records map and the service list
         * and resets the client. Both methods lock the listener first and its serviceCache second,
         * and that order should be kept.
         */
        public final void clearCache() {
            JmdnsServiceListener connectionInfo = this.listener;
            synchronized (connectionInfo) {
                synchronized (connectionInfo.serviceCache) {
                    Logger.debug("JmdnsServiceManager", "clearCacheForDiscoveryManager2()", null);
                    connectionInfo.serviceCache.cachedServices.clear();
                }
            }
        }

        public final void clearAll() {
            JmdnsServiceListener connectionInfo = this.listener;
            synchronized (connectionInfo) {
                synchronized (connectionInfo.serviceCache) {
                    MapWrapper records = connectionInfo.serviceCache.records;
                    synchronized (records) {
                        ((Map) records.data).clear();
                    }
                }
                // services is guarded by its own lock, taken while still holding the listener
                // monitor but after serviceCache has been released.
                synchronized (connectionInfo.lock) {
                    connectionInfo.services.clear();
                }
            }
            // The client reset runs only after every listener-side lock has been released.
            this.mdnsService.reset();
        }

        /**
         * Only the description equal to DeviceUtils.getDefaultExplorer() is handled. Any other
         * description, or a failure to unregister the old services, returns before anything is
         * registered or saved.
         */
        public final void registerService(Explorer explorer) {
            Logger.debug("JmdnsManager", "Creating or resetting service for Description: " + explorer, null);
            boolean supported = false;
            if (explorer != null) {
                String serviceId = explorer.name;
                // A null explorer leaves supported false, so the early return also keeps
                // explorer.name below from being read on null.
                supported = DeviceUtils.getDefaultExplorer().name.equals(serviceId);
            }
            if (!supported) {
                Logger.warn("JmdnsManager", "Description not supported. Unable to create or reset service for Description: " + explorer, null);
                return;
            } else {
                try {
                    // Every existing registration is dropped first, so each call replaces the
                    // advertisement rather than adding a second one.
                    this.mdnsService.unregisterAllServices();
                } catch (Exception e) {
                    Logger.error("JmdnsManager", "Failed unregistering service", e);
                    return;
                }
            }
            DiscoveryStore discoveryStore = this.snapshotProvider;
            String snapshot;
            // The local service list is read and hashed under the store's monitor, so the hash
            // reflects a single consistent view of the list.
            synchronized (discoveryStore) {
                snapshot = DiscoveryStore.computeHash(discoveryStore.getLocalServices());
            }
            Device localDevice = DeviceUtils.getLocalDevice(true);
            // changed is false only when the device equals lastDeviceInfo and the hash equals
            // lastSnapshot. Any difference gives the new advertisement a new instance number.
            boolean changed = !(localDevice.equalsDevice(this.lastDeviceInfo) && StringUtil.areEqual(this.lastSnapshot, snapshot));
            Logger.info("JmdnsManager", String.format("Last updated snapshot: %s Current snapshot: %s Changed: %s", new Object[]{this.lastSnapshot, snapshot, Boolean.valueOf(changed)}), null);
            if (changed) {
                // Example: 41 becomes 42, while 999999 becomes 1000000 and wraps to 0.
                int counter = this.instanceCounter;
                synchronized (InstanceNumber.class) {
                    counter++;
                    // instance numbers wrap around to stay below 1000000
                    if (counter >= 1000000) {
                        counter = 0;
                    }
                }
                this.instanceCounter = counter;
            }
            Map<String, Route> routes = localDevice.routes;
            // Without an inet route there is no port to advertise, so registration is skipped, but
            // the services are still saved at the end.
            if (!routes.containsKey("inet")) {
                Logger.warn("JmdnsManager", "skipping registerService as local device does not contain inet route", null);
            } else {
                String instanceName = null;
                int unsecurePort = routes.get("inet").unsecurePort;
                String serviceId = explorer.name;
                String uuid = localDevice.uuid;
                int counter = this.instanceCounter;
                // If any part is empty or the counter is out of range, the failure is only logged
                // and instanceName stays null. Registration still goes ahead with that null name.
                if (StringUtil.isEmpty(serviceId) || StringUtil.isEmpty(snapshot) || StringUtil.isEmpty(uuid) || (counter >= 1000000 || counter < 0)) {
                    StringBuilder sb = new StringBuilder("Fail to compile avahi service name using:");
                    sb.append(serviceId);
                    sb.append(",");
                    sb.append(uuid);
                    sb.append(",");
                    sb.append(snapshot);
                    sb.append(",");
                    sb.append(counter);
                    Logger.info("AndroidMdnsRecord", sb.toString(), null);
                } else {
                    // service name format: serviceId:uuid:snapshot:instanceNumber
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(serviceId);
                    stringBuffer.append(":");
                    stringBuffer.append(uuid);
                    stringBuffer.append(":");
                    stringBuffer.append(snapshot);
                    stringBuffer.append(":");
                    stringBuffer.append(counter);
                    // Example: serviceId "x", uuid "u1", snapshot "h" and counter 42 give
                    // "x:u1:h:42".
                    instanceName = stringBuffer.toString();
                }
                Map<String, Route> deviceRoutes = localDevice.routes;
                // The containsKey check above makes a missing route unlikely here, yet route is
                // still null-checked before the secure port is added.
                Route route = deviceRoutes.get("inet");
                HashMap properties = new HashMap();
                // Keys are fixed short tags. Values come from the local device and the explorer,
                // and numbers are turned into strings with String.valueOf or Integer.toString.
                properties.put("tr", "tcp");
                properties.put("dpv", String.valueOf(1));
                properties.put("n", localDevice.friendlyName);
                properties.put("u", localDevice.uuid);
                properties.put("t", String.valueOf(localDevice.deviceType));
                properties.put("at", localDevice.accountHint);
                properties.put("c", localDevice.cdsId);
                properties.put("fy", localDevice.familyHint);
                properties.put("pv", Integer.toString(localDevice.extProtocolVersion));
                String advertisementData = DeviceUtils.getAdvertisementData(localDevice);
                // The advertisement entry is added only when the helper returns a value.
                if (advertisementData != null) {
                    properties.put("ad", advertisementData);
                }
                properties.put("mv", String.valueOf(explorer.minVersion));
                properties.put("a", String.valueOf(explorer.accessLevel));
                properties.put("v", String.valueOf(explorer.version));
                properties.put("s", String.valueOf(explorer.security));
                properties.put("f", String.valueOf(explorer.flags));
                properties.put("sn", explorer.serviceName);
                if (route != null) {
                    properties.put("sp", String.valueOf(route.securePort));
                    Logger.debug("AndroidMdnsUtil", "Secure port compiled from device :" + route.securePort, null);
                }
                // Entries with empty values are removed before encoding, so blank keys are never
                // advertised. Removal goes through the iterator so the loop can keep walking the
                // same map.
                Iterator iterator = properties.entrySet().iterator();
                while (iterator.hasNext()) {
                    if (StringUtil.isEmpty((String) ((Map.Entry) iterator.next()).getValue())) {
                        iterator.remove();
                    }
                }
                PlatformManager platformManager = PlatformManager.getInstance();
                String accountHash = null;
                if (platformManager.hasService(RegistrationService.class)) {
                    Objects.requireNonNull(((CallbackManager.Listener) ((ContextRegistration) platformManager.getService(RegistrationService.class).getRegistration()).listener).outer);
                    if (!StringUtil.isEmpty(null)) {
                        String hashed = HashUtils.hash(null);
                        int length = hashed.length();
                        if (length > 12) {
                            length = 12;
                        }
                        accountHash = hashed.substring(0, length);
                    }
                }
                // The service is announced with the inet route's unsecure port, while the secure
                // port travels as the sp property.
                MdnsServiceInfo serviceInfo = new MdnsServiceInfo(MdnsServiceInfo.qualifiedNameMap("_amzn-wplay._tcp.local.", instanceName, accountHash), unsecurePort, 0, 0, false, MdnsServiceInfo.encodeProperties(properties));
                try {
                    this.mdnsService.registerService(serviceInfo);
                    // lastSnapshot and lastDeviceInfo change only on success. If a registration
                    // fails after a change, the next call still sees that change and advances the
                    // counter again.
                    this.lastSnapshot = snapshot;
                    this.lastDeviceInfo = localDevice;
                    Logger.info("JmdnsManager", "Successfully registered. Service Name: " + serviceInfo.getName(), null);
                } catch (IOException e) {
                    Logger.error("JmdnsManager", "Failed to register service", e);
                }
            }
            DiscoveryStore discoveryStore2 = this.snapshotProvider;
            // This point is reached whenever the unregister step succeeded, even with no inet
            // route or a failed registration, so the services are always saved under the local
            // uuid.
            Device device = DeviceUtils.getLocalDevice(false);
            List<Explorer> localServices = discoveryStore2.getLocalServices();
            DiscoveryStore.saveServices(device.uuid, localServices);
        }

        public final void addServiceListener() {
            try {
                // Removing first keeps at most one subscription. registeredServiceType is set only
                // after the add succeeds, so a failed add leaves it null when the removal itself
                // succeeded.
                removeServiceListener();
                this.mdnsService.addServiceListener("_amzn-wplay._tcp.local.", this.listener);
                this.registeredServiceType = "_amzn-wplay._tcp.local.";
            } catch (Exception e) {
                Logger.error("JmdnsManager", "failed adding service listener", e);
            }
        }

        public final void releaseMulticastLock() {
            // Only a held lock is released and cleared, so a second call does nothing. A non-null
            // lock that is not held stays in the field.
            if (this.multicastLock != null && this.multicastLock.isHeld()) {
                this.multicastLock.release();
                this.multicastLock = null;
                Logger.info("JmdnsManager", "Multicast Lock released", null);
            }
        }

        public final void removeServiceListener() {
            try {
                // Null means nothing is subscribed. The field is cleared only when the removal
                // returns normally, so after a failure a later call tries again with the same
                // type.
                if (this.registeredServiceType != null) {
                    this.mdnsService.removeServiceListener(this.registeredServiceType, this.listener);
                    this.registeredServiceType = null;
                }
            } catch (Exception e) {
                Logger.error("JmdnsManager", "failed removing service listener", e);
            }
        }
    }

}
