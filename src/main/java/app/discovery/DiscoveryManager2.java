/*
 * Merges device reports from discovery providers into an in-memory cache keyed by device uuid, and
 * tells the EndpointDiscoveryService what changed. processResult sends one DeviceServices through
 * Cache.mergeAll to merge2. merge2 filters the services, diffs them against the cached entry,
 * merges the record and routes into a fresh Device, and stores a new Entry only when its
 * MergeResult records a change. Non-empty lists of MergeResults go to refreshFilters. Cache code
 * that reads entries takes readLock, and code that edits them also takes entriesLock inside it,
 * while flushChanges and drainCloudEntries edit cached devices in place.
 */
package app.discovery;

import app.device.rpc.Device;
import app.device.rpc.DeviceServices;
import app.device.rpc.Dictionary;
import app.device.rpc.Explorer;
import app.device.rpc.ExtendedInfo;
import app.device.rpc.Route;
import app.util.DeviceUtils;
import util.Logger;
import text.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DiscoveryManager2 {

    public final Cache cache = new Cache();
    public final EndpointDiscoveryService listener;
    /**
     * Holds provider ids whose reports processResult ignores and whose routes flushChanges strips;
     * route keys are provider ids, as merge2 stores them.
     */
    public List<String> excludedServiceIds = new ArrayList();
    /**
     * Serializes processResult calls, so the exclusion check and the merge happen as one step for
     * each report.
     */
    public final Object lock = new Object();
    public String pendingSerial = null;

    public DiscoveryManager2(EndpointDiscoveryService endpointDiscoveryService) {
        this.listener = endpointDiscoveryService;
    }

    /**
     * The single report is wrapped in a list for mergeAll. The listener hears nothing when the
     * provider is excluded or the merge found no change, since merge2 returns null then.
     */
    public void processResult(DiscoveryProvider discoveryProvider, DeviceServices deviceServices) {
        List<DeviceServices> list = new ArrayList();
        list.add(deviceServices);
        synchronized (this.lock) {
            if (!this.excludedServiceIds.contains(discoveryProvider.getId())) {
                List<MergeResult> mergeAll = this.cache.mergeAll(discoveryProvider, list);
                if (!mergeAll.isEmpty()) {
                    this.listener.refreshFilters(mergeAll);
                }
            }
        }
    }

    /**
     * Removes each excluded provider's route from every cached device by editing the cached Device
     * objects. Only devices that lost at least one route are reported, each with a fresh snapshot.
     * Example: excluded [inet] and a device with routes inet and cloud gives routesChanged [inet]
     * and a snapshot holding only cloud. The listener is called after both cache locks are
     * released.
     */
    public final void flushChanges() {
        if (!this.excludedServiceIds.isEmpty()) {
            Cache cache2 = this.cache;
            List<String> list = this.excludedServiceIds;
            Objects.requireNonNull(cache2);
            ArrayList arrayList = new ArrayList();
            synchronized (cache2.readLock) {
                synchronized (cache2.entriesLock) {
                    for (Cache.Entry value : cache2.entries.values()) {
                        MergeResult mergeResult = new MergeResult();
                        for (String key : list) {
                            if (value.device.routes.remove(key) != null) {
                                MergeResult.addRouteChange(mergeResult, key);
                            }
                        }
                        if (mergeResult.routesChanged != null) {
                            mergeResult.deviceServices = cache2.toResult(value);
                            arrayList.add(mergeResult);
                        }
                    }
                }
            }
            if (!arrayList.isEmpty()) {
                this.listener.refreshFilters(arrayList);
            }
        }
    }

    /**
     * Maps device uuid to Entry. Every method that takes both locks takes readLock first and then
     * entriesLock, so new code must keep that order to avoid deadlock.
     */
    public static class Cache {
        public final Object entriesLock;
        public Map<String, Entry> entries = new HashMap();
        public final Object readLock;

        /**
         * The constructor is private, so only DiscoveryManager2 creates caches, through its cache
         * field.
         */
        private Cache() {
            this.entriesLock = new Object();
            this.readLock = new Object();
        }

        /** The devices holding a service, each with that service only (findByService). */
        public List<DeviceServices> getDeviceServices(String serviceId) {
            return findByService(serviceId);
        }

        /**
         * Each match becomes a DeviceServices holding a new Device built from the cached one and a
         * one-element list with that service. No match gives an empty list.
         */
        public List<DeviceServices> findByService(String str) {
            ArrayList<DeviceServices> arrayList = new ArrayList<>();
            synchronized (this.readLock) {
                for (Entry value : this.entries.values()) {
                    if (value.services.containsKey(str)) {
                        ArrayList arrayList2 = new ArrayList(1);
                        arrayList2.add(value.services.get(str));
                        Device device = value.device;
                        Objects.requireNonNull(device);
                        DeviceServices deviceServices = new DeviceServices(new Device(device), arrayList2);
                        arrayList.add(deviceServices);
                    }
                }
            }
            return arrayList;
        }

        /**
         * Returns null when nothing changed. Otherwise it returns a MergeResult whose
         * deviceServices is a snapshot of the new entry, which is put in place of the old one
         * under entriesLock.
         */
        public MergeResult merge2(DiscoveryProvider discoveryProvider, Device device, List<Explorer> list) {
            MergeResult mergeResult = new MergeResult();
            int filterMask = DeviceUtils.filterMask(device);
            HashMap hashMap = new HashMap();
            // Services that the device's filter mask rejects are dropped. When two services share
            // a name, the later one in the list is kept.
            for (Explorer explorer : list) {
                if (DeviceUtils.matches(explorer, filterMask)) {
                    hashMap.put(explorer.name, explorer);
                }
            }
            Device device2 = new Device();
            synchronized (this.readLock) {
                Entry entry = this.entries.get(device.uuid);
                // This is the first report for this uuid, so every service counts as found and the
                // device counts as changed.
                if (entry == null) {
                    MergeUtils.diffServices(null, hashMap, mergeResult);
                    mergeResult.deviceChanged = true;
                    MergeUtils.copyRecord(device, device2);
                    MergeResult.addRouteChange(mergeResult, discoveryProvider.getId());
                    // The incoming device must carry a route under this provider's id, or
                    // requireNonNull throws.
                    Route route = device.routes.get(discoveryProvider.getId());
                    Objects.requireNonNull(route);
                    Route route2 = new Route(route);
                    // Routes from the inet provider are stored with an empty uri and no hardware
                    // address; mergeService does the same.
                    if (discoveryProvider.getId().equals("inet")) {
                        route2.uri = "";
                        route2.hardwareAddr = null;
                    }
                    device2.addRoute(discoveryProvider.getId(), route2);
                } else {
                    // The new service map replaces the old one entirely, so a service missing from
                    // this report is reported lost even if another provider saw it.
                    MergeUtils.diffServices(entry.services, hashMap, mergeResult);
                    mergeResult.deviceChanged = MergeUtils.mergeRecords(entry.device, device, device2);
                    // Old routes are carried into the merged device before this provider's route
                    // is added or updated.
                    for (Map.Entry<String, Route> next : entry.device.routes.entrySet()) {
                        // Without an account the cloud route is dropped
                        if (device2.accountHint == null && next.getKey().equals("cloud")) {
                            MergeResult.addRouteChange(mergeResult, "cloud");
                            continue;
                        }
                        device2.addRoute(next.getKey(), next.getValue());
                    }
                    if (MergeUtils.mergeService(device2, device, discoveryProvider.getId())) {
                        MergeResult.addRouteChange(mergeResult, discoveryProvider.getId());
                    }
                }
                boolean z = false;
                // A change is any of found, lost or changed services, a changed device record, or
                // a changed route. Example: a repeat report with identical services, record and
                // route values leaves all five unset, so nothing is stored and null is returned.
                if (!(mergeResult.servicesFound == null && mergeResult.servicesLost == null && !mergeResult.deviceChanged && mergeResult.routesChanged == null && mergeResult.servicesChanged == null)) {
                    z = true;
                }
                if (z) {
                    Entry entry2 = new Entry(device2, hashMap);
                    mergeResult.deviceServices = toResult(entry2);
                    synchronized (this.entriesLock) {
                        this.entries.put(device2.uuid, entry2);
                    }
                    Logger.warn("DiscoveryManager2", "merge() " + discoveryProvider.getName() + " " + mergeResult.toString(), null);
                } else {
                    Logger.warn("DiscoveryManager2", "merge() " + discoveryProvider.getName() + " noChanges uuid=" + device.uuid, null);
                    mergeResult = null;
                }
            }
            return mergeResult;
        }

        /**
         * Strips the cloud route and the tcommDeviceSerial capability from every cached device in
         * place. It returns one MergeResult for each entry, each marked deviceChanged even when
         * nothing was removed. The entries stay in the cache, and the caller decides what to do
         * with the list.
         */
        public List<MergeResult> drainCloudEntries() {
            ArrayList arrayList;
            synchronized (this.readLock) {
                synchronized (this.entriesLock) {
                    arrayList = new ArrayList(this.entries.size());
                    for (Entry value : this.entries.values()) {
                        MergeResult mergeResult = new MergeResult();
                        mergeResult.deviceChanged = true;
                        if (((Route) value.device.routes.remove("cloud")) != null) {
                            MergeResult.addRouteChange(mergeResult, "cloud");
                        }
                        ExtendedInfo extendedInfo = value.device.exInfo;
                        if (extendedInfo != null) {
                            Dictionary dictionary = extendedInfo.capabilities;
                            if (dictionary != null) {
                                Map<String, String> map = dictionary.entries;
                                if (map != null) {
                                    map.remove("tcommDeviceSerial");
                                }
                            }
                        }
                        mergeResult.deviceServices = toResult(value);
                        arrayList.add(mergeResult);
                    }
                }
            }
            return arrayList;
        }

        /**
         * Holds readLock over the whole batch so that no other cache method taking readLock runs
         * in between. merge2 takes the same monitor again, which Java allows for the thread that
         * holds it. Devices with no change are left out, so an empty list means nothing changed.
         */
        public List<MergeResult> mergeAll(DiscoveryProvider discoveryProvider, List<DeviceServices> list) {
            ArrayList arrayList = new ArrayList();
            synchronized (this.readLock) {
                for (DeviceServices next : list) {
                    MergeResult result = merge2(discoveryProvider, next.device, next.services);
                    if (result != null) {
                        arrayList.add(result);
                    }
                }
            }
            return arrayList;
        }

        /**
         * Builds a snapshot for the listener. services is an empty list when the entry has none,
         * and its order follows the HashMap, so it is not stable.
         */
        public final DeviceServices toResult(Entry entry) {
            DeviceServices deviceServices = new DeviceServices();
            Device device = entry.device;
            Objects.requireNonNull(device);
            deviceServices.device = new Device(device);
            // a device with no services gets an empty list, which the change log and the filters read
            deviceServices.services = new ArrayList();
            for (Explorer next : entry.services.values()) {
                if (deviceServices.services == null) {
                    deviceServices.services = new ArrayList();
                }
                deviceServices.services.add(next);
            }
            return deviceServices;
        }

        /**
         * device is the merged record, and services maps each service name to the filtered
         * Explorer from the report that last changed the entry.
         */
        public static class Entry {
            public Device device;
            public Map<String, Explorer> services;

            public Entry(Device device2, Map<String, Explorer> map) {
                this.device = device2;
                this.services = map;
            }
        }
    }

    public static class MergeUtils {
        /**
         * Copies identity and type fields only; the caller adds the routes. exInfo is always
         * non-null afterwards, built either from the source's ExtendedInfo or as an empty one.
         */
        public static void copyRecord(Device device, Device device2) {
            device2.uuid = device.uuid;
            device2.friendlyName = device.friendlyName;
            device2.accountHint = device.accountHint;
            device2.familyHint = device.familyHint;
            device2.cdsId = device.cdsId;
            device2.setDeviceType(device.deviceType);
            device2.setExtProtocolVersion(device.extProtocolVersion);
            ExtendedInfo extendedInfo = device.exInfo;
            if (extendedInfo != null) {
                device2.exInfo = new ExtendedInfo(extendedInfo);
            } else {
                device2.exInfo = new ExtendedInfo();
            }
        }

        /**
         * map holds the cached services (null for a new device) and map2 the incoming ones.
         * Example: old {a, b} and new {b, c} give found {c}, lost {a}, and changed {b} only when
         * b's status or revision differ or its data differs. Each result field is set only
         * when non-empty.
         */
        public static void diffServices(Map<String, Explorer> map, Map<String, Explorer> map2, MergeResult mergeResult) {
            HashMap hashMap = new HashMap();
            HashMap hashMap2 = new HashMap();
            HashMap hashMap3 = new HashMap();
            if (map != null) {
                hashMap.putAll(map);
            }
            hashMap2.putAll(map2);
            if (map != null) {
                // After this loop, hashMap2 holds only the names new in this report, which is the
                // found set.
                for (String remove : map.keySet()) {
                    hashMap2.remove(remove);
                }
            }
            for (Map.Entry next : map2.entrySet()) {
                String str = (String) next.getKey();
                // Taking each matched name out of hashMap leaves only the names absent from the
                // new report, which is the lost set.
                Explorer explorer = (Explorer) hashMap.remove(str);
                if (explorer != null) {
                    Explorer explorer2 = (Explorer) next.getValue();
                    // When a name is in both maps, security, version and appData are compared, and
                    // any difference records the new Explorer as changed.
                    if (!(explorer2.security == explorer.security && explorer2.version == explorer.version && StringUtil.areEqual(explorer2.appData, explorer.appData))) {
                        Logger.warn("DiscoveryManager2", "service changed; old=" + explorer + " new=" + explorer2, null);
                        hashMap3.put(str, explorer2);
                    }
                }
            }
            if (!hashMap2.isEmpty()) {
                mergeResult.servicesFound = hashMap2;
            }
            if (!hashMap.isEmpty()) {
                mergeResult.servicesLost = hashMap;
            }
            if (!hashMap3.isEmpty()) {
                mergeResult.servicesChanged = hashMap3;
            }
        }

        /**
         * device is the cached record, device2 the incoming one, and device3 receives the merge.
         * Returns true when any field taken from device2 differs. For strings the new value wins
         * only when isValueChanged allows it. Example: cached name TV with an incoming empty name
         * keeps TV and counts no change, while incoming Den TV is taken and counts as a change.
         */
        public static boolean mergeRecords(Device device, Device device2, Device device3) {
            // Index 1 picks the value of the newer record, index 0 keeps the old one
            Device[] deviceArr = {device, device2};
            boolean capabilitiesChanged = false;
            device3.uuid = device2.uuid;
            int nameIndex = isValueChanged(device.friendlyName, device2.friendlyName) ? 1 : 0;
            device3.friendlyName = deviceArr[nameIndex].friendlyName;
            // accountHint is tested with StringUtil.areEqual alone, not through isValueChanged as the other
            // strings are. merge2's cloud-route rule depends on the result.
            int accountIndex = !StringUtil.areEqual(device.accountHint, device2.accountHint) ? 1 : 0;
            device3.accountHint = deviceArr[accountIndex].accountHint;
            int familyIndex = isValueChanged(device.familyHint, device2.familyHint) ? 1 : 0;
            device3.familyHint = deviceArr[familyIndex].familyHint;
            int cdsIndex = isValueChanged(device.cdsId, device2.cdsId) ? 1 : 0;
            device3.cdsId = deviceArr[cdsIndex].cdsId;
            // Each index is 0 or 1, so the OR gives 1 when any string came from the new record.
            int changed = nameIndex | accountIndex | familyIndex | cdsIndex;
            // A zero type or protocol version in the new record keeps the old value. Example:
            // cached type 5 and incoming 0 stays 5 with no change.
            int typeIndex = device2.deviceType != 0 && device.deviceType != device2.deviceType ? 1 : 0;
            device3.setDeviceType(deviceArr[typeIndex].deviceType);
            changed |= typeIndex;
            int versionIndex = device2.extProtocolVersion != 0 && device.extProtocolVersion != device2.extProtocolVersion ? 1 : 0;
            device3.setExtProtocolVersion(deviceArr[versionIndex].extProtocolVersion);
            changed |= versionIndex;
            // exInfo starts as an ExtendedInfo built from the cached record's and then takes each
            // non-empty, differing field from the incoming one.
            ExtendedInfo extendedInfo = new ExtendedInfo(device.exInfo);
            device3.exInfo = extendedInfo;
            ExtendedInfo extendedInfo2 = device2.exInfo;
            if (extendedInfo2 != null) {
                boolean extendedInfoChanged = false;
                if (isValueChanged(extendedInfo.deviceClassMajor, extendedInfo2.deviceClassMajor)) {
                    extendedInfo.deviceClassMajor = extendedInfo2.deviceClassMajor;
                    extendedInfoChanged = true;
                }
                if (isValueChanged(extendedInfo.deviceClassMinor, extendedInfo2.deviceClassMinor)) {
                    extendedInfo.deviceClassMinor = extendedInfo2.deviceClassMinor;
                    extendedInfoChanged = true;
                }
                if (isValueChanged(extendedInfo.manufacturer, extendedInfo2.manufacturer)) {
                    extendedInfo.manufacturer = extendedInfo2.manufacturer;
                    extendedInfoChanged = true;
                }
                if (isValueChanged(extendedInfo.model, extendedInfo2.model)) {
                    extendedInfo.model = extendedInfo2.model;
                    extendedInfoChanged = true;
                }
                if (isValueChanged(extendedInfo.osMajor, extendedInfo2.osMajor)) {
                    extendedInfo.osMajor = extendedInfo2.osMajor;
                    extendedInfoChanged = true;
                }
                if (isValueChanged(extendedInfo.osMinor, extendedInfo2.osMinor)) {
                    extendedInfo.osMinor = extendedInfo2.osMinor;
                    extendedInfoChanged = true;
                }
                Dictionary dictionary = extendedInfo2.capabilities;
                Map<String, String> newEntries = dictionary != null ? dictionary.entries : null;
                // Capabilities merge only when the new record has some. With no cached
                // capabilities, the incoming Dictionary object itself is stored. Otherwise keys
                // are merged one by one: new non-empty, differing values overwrite, and cached
                // keys the report lacks are kept.
                if (newEntries != null && !newEntries.isEmpty()) {
                    Dictionary current = extendedInfo.capabilities;
                    Map<String, String> map = current != null ? current.entries : null;
                    if (map != null && !map.isEmpty()) {
                        for (String next : newEntries.keySet()) {
                            String str = newEntries.get(next);
                            if (isValueChanged(map.get(next), str)) {
                                if (current.entries == null) {
                                    current.entries = new HashMap();
                                }
                                current.entries.put(next, str);
                                capabilitiesChanged = true;
                            }
                        }
                    } else {
                        extendedInfo.capabilities = dictionary;
                        capabilitiesChanged = true;
                    }
                }
                capabilitiesChanged |= extendedInfoChanged;
            }
            return changed != 0 || capabilitiesChanged;
        }

        public static boolean mergeService(Device device, Device device2, String str) {
            boolean z = false;
            if (device.routes == null || !device.routes.containsKey(str)) {
                Route route = device2.routes.get(str);
                Objects.requireNonNull(route);
                Route route2 = new Route(route);
                if (str.equals("inet")) {
                    route2.uri = "";
                    route2.hardwareAddr = null;
                }
                device.addRoute(str, route2);
                return true;
            }
            Route route3 = device.routes.get(str);
            Route route4 = device2.routes.get(str);
            String str2 = route4.ipv4;
            if (str2 != null && !str2.equals(route3.ipv4)) {
                route3.ipv4 = route4.ipv4;
                z = true;
            }
            String str3 = route4.ipv6;
            if (!(str3 == null || str3.equals(route3.ipv6))) {
                route3.ipv6 = route4.ipv6;
                z = true;
            }
            if (route4.unsecurePort != route3.unsecurePort) {
                route3.setUnsecurePort(route4.unsecurePort);
                z = true;
            }
            if (route4.securePort != route3.securePort) {
                route3.setSecurePort(route4.securePort);
                z = true;
            }
            return z;
        }

        // True when the new value is set and differs from the old one
        public static boolean isValueChanged(String str, String str2) {
            return (StringUtil.isNullOrEmpty(str2) || StringUtil.areEqual(str, str2)) ? false : true;
        }
    }

    /**
     * The collection fields stay null until something is recorded, so null means none, and the
     * getters turn null into empty collections. servicesLost has no getter and is read directly.
     */
    public static class MergeResult {
        public DeviceServices deviceServices;
        public boolean deviceChanged;
        public List<String> routesChanged = null;
        public Map<String, Explorer> servicesChanged = null;
        public Map<String, Explorer> servicesFound = null;
        public Map<String, Explorer> servicesLost = null;

        public List<String> getRouteChanges() {
            return getRoutesChanged();
        }

        public Map<String, Explorer> getAddedServices() {
            return getServicesFound();
        }

        public Map<String, Explorer> getUpdatedServices() {
            return getServicesChanged();
        }

        public List<String> getRoutesChanged() {
            List<String> list = this.routesChanged;
            return list == null ? Collections.emptyList() : list;
        }

        public Map<String, Explorer> getServicesChanged() {
            Map<String, Explorer> map = this.servicesChanged;
            return map == null ? Collections.emptyMap() : map;
        }

        public Map<String, Explorer> getServicesFound() {
            Map<String, Explorer> map = this.servicesFound;
            return map == null ? Collections.emptyMap() : map;
        }

        @Override
        public String toString() {
            StringBuffer stringBuffer = new StringBuffer("MergeResult");
            stringBuffer.append(" uuid=");
            stringBuffer.append(this.deviceServices.device.uuid);
            stringBuffer.append(" acct=");
            stringBuffer.append(this.deviceServices.device.accountHint);
            stringBuffer.append(" deviceChanged=");
            stringBuffer.append(this.deviceChanged);
            stringBuffer.append(" routesChanged=");
            stringBuffer.append(getRoutesChanged());
            stringBuffer.append(" svcFound=");
            stringBuffer.append(getServicesFound().keySet());
            stringBuffer.append(" svcLost=");
            Map<String, Explorer> map = this.servicesLost;
            if (map == null) {
                map = Collections.emptyMap();
            }
            stringBuffer.append(map.keySet());
            stringBuffer.append(" svcs=[");
            if (getServicesFound().size() == this.deviceServices.services.size()) {
                stringBuffer.append("<same_as_found>]");
            } else {
                for (Explorer explorer : this.deviceServices.services) {
                    stringBuffer.append(explorer.name);
                    stringBuffer.append(" ");
                }
                stringBuffer.append("]");
            }
            stringBuffer.append(" svcChanged=");
            stringBuffer.append(getServicesChanged().keySet());
            return stringBuffer.toString();
        }

        /**
         * Creates the list on first use; a repeated id is added again.
         */
        public static void addRouteChange(MergeResult mergeResult, String str) {
            if (mergeResult.routesChanged == null) {
                mergeResult.routesChanged = new ArrayList();
            }
            mergeResult.routesChanged.add(str);
        }
    }
}
