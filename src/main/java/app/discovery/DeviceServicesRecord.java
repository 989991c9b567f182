package app.discovery;

import app.device.rpc.Device;
import app.device.rpc.Dictionary;
import app.device.rpc.Explorer;
import app.device.rpc.ExtendedInfo;
import app.device.rpc.Route;
import app.device.rpc.Visibility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import text.StringUtil;
import mask.EnumMasks;
import service.ServiceRegistry;
import text.Strings;
import util.RouteUtils;
import util.DeviceUtil;
import util.Logger;

/**
 * Collects what several discovery explorers report about one endpoint: a primary device, one
 * device record per explorer name, which explorers currently have it enabled, and a preference
 * order used to choose whose inet route is published. Most methods that read or change these
 * fields are synchronized on this instance.
 */
public class DeviceServicesRecord {

    /**
     * Explorer entries for this endpoint, keyed by id.
     */
    public final Map<String, Explorer> entries;


    /**
     * This mapping includes a mapping between discovered explorer and whether they are enabled.
     */
    public final Map<String, Boolean> enabled;

    /**
     * A mapping of the explorer name to the device record.
     * Each explorer maintains their own device record.
     */
    public Map<String, Device> recordsByName;

    /**
     * Primary record for this endpoint.
     */
    public Device device;

    /**
     * Preference order of the discovery mechanisms; earlier entries are preferred.
     */
    public LinkedList<String> order;

    /**
     * @param exinfo - the initial device information, copied without its routes.
     * @param explorer - an entry with explorer-specific information.
     */
    public DeviceServicesRecord(final Device exinfo, final Explorer explorer) {
        // Make a defensive copy of the initial record's route.
        if (exinfo != null) {
            // If exinfo is null, device stays null. Otherwise the primary copy starts with no
            // routes; inet routes are kept in the per-explorer records and added back by
            // snapshot().
            device = new Device(exinfo);
            device.routes = null;
        }
        entries = new HashMap<>();
        if (explorer != null) {
            entries.put(explorer.name, explorer);
        }
        enabled = new HashMap<>();
        recordsByName = new HashMap<>();
        order = new LinkedList<>();
        synchronized (this) {
            order.clear();
            // Two addFirst calls leave order as [mdns, tclocal], so mdns is preferred until
            // updateDevice moves an inet explorer to the front.
            order.addFirst("tclocal");
            order.addFirst("mdns");
        }
    }

    /**
     * Checks a route that we've just discovered against one we've discovered in the past.
     * A missing route is compared as an empty route.
     *
     * @param a Routes compared
     * @param b Routes compared
     * @return true if 'a' and 'b' represent the same endpoint
     */
    public static boolean isSameEndpoint(final Route a, final Route b) {
        // Two null routes are equal without calling routesMatch. A null 'a' against a non-null 'b'
        // is matched as an empty Route.
        if (a == null) {
            return b == null || RouteUtils.routesMatch(new Route(), b);
        }
        return RouteUtils.routesMatch(new Route(a), b);
    }

    /**
     * Result of applying an update: whether anything changed and whether the update
     * came from the inet service.
     */
    public static class UpdateResult {
        public boolean changed;
        public boolean inet;
        public UpdateResult(boolean changed, boolean inet) {
            this.changed = changed;
            this.inet = inet;
        }
    }

    /**
     * Copies the attributes of source into target.
     *
     * @param origin Explorer discovering
     * @param target - Aggregate Entry to be updated
     * @param source - freshly updated Discovered Device to be copied
     * @param record - the record holding the per-explorer device records
     * @return whether the destination device was updated with different data, and whether
     *         the update came from the inet service
     */
    public static UpdateResult applyUpdate(final DiscoveryProvider origin, final Device target,
                                           final Device source, DeviceServicesRecord record) {
        // When either device is null, nothing is merged and origin is not consulted, so the result
        // reports no change and not-inet.
        if (source == null || target == null) {
            // No updates so indicate that there is no change to the device.
            return new UpdateResult(false, false);
        }
        boolean changed = false;
        if (!StringUtil.areEqual(target.friendlyName, source.friendlyName)) {
            target.friendlyName = source.friendlyName;
            changed = true;
        }
        if (!StringUtil.areEqual(target.accountHint, source.accountHint)) {
            target.accountHint = source.accountHint;
            changed = true;
        }
        if (!StringUtil.areEqual(target.familyHint, source.familyHint)) {
            target.familyHint = source.familyHint;
            changed = true;
        }
        if (target.deviceType != source.deviceType) {
            target.setDeviceType(source.deviceType);
            changed = true;
        }
        boolean exInfoChanged = false;
        final ExtendedInfo sourceInfo = source.exInfo;
        // A null source exInfo never clears the target's. A null target exInfo takes the source's
        // object itself, so both devices then share it.
        if (sourceInfo == null) {
            Logger.debug("WPDeviceUtil", "updateDeviceExtendedInfo: new ExInfo is null, keeping old.", null);
        } else {
            final ExtendedInfo targetInfo = target.exInfo;
            if (targetInfo == null) {
                Logger.debug("WPDeviceUtil", "updateDeviceExtendedInfo: old ExInfo is null, replacing with new.", null);
                target.exInfo = source.exInfo;
                exInfoChanged = true;
            } else {
                if (!StringUtil.areEqual(targetInfo.manufacturer, sourceInfo.manufacturer)) {
                    targetInfo.manufacturer = sourceInfo.manufacturer;
                    exInfoChanged = true;
                }
                if (!StringUtil.areEqual(targetInfo.model, sourceInfo.model)) {
                    targetInfo.model = sourceInfo.model;
                    exInfoChanged = true;
                }
                if (!StringUtil.areEqual(targetInfo.osMajor, sourceInfo.osMajor)) {
                    targetInfo.osMajor = sourceInfo.osMajor;
                    exInfoChanged = true;
                }
                if (!StringUtil.areEqual(targetInfo.deviceClassMajor, sourceInfo.deviceClassMajor)) {
                    targetInfo.deviceClassMajor = sourceInfo.deviceClassMajor;
                    exInfoChanged = true;
                }
                if (!StringUtil.areEqual(targetInfo.deviceClassMinor, sourceInfo.deviceClassMinor)) {
                    targetInfo.deviceClassMinor = sourceInfo.deviceClassMinor;
                    exInfoChanged = true;
                }
                if (!StringUtil.areEqual(targetInfo.osMinor, sourceInfo.osMinor)) {
                    targetInfo.osMinor = sourceInfo.osMinor;
                    exInfoChanged = true;
                }
                // Merge the capabilities dictionary key by key.
                final Dictionary newCapabilities = sourceInfo.capabilities;
                final Map<String, String> newEntries = newCapabilities != null ? newCapabilities.entries : null;
                // Capabilities are merged only when the source has at least one entry. Keys
                // missing from the source are kept and never removed.
                if (newEntries != null && !newEntries.isEmpty()) {
                    final Dictionary oldCapabilities = targetInfo.capabilities;
                    final Map<String, String> oldEntries = oldCapabilities != null ? oldCapabilities.entries : null;
                    if (oldEntries != null && !oldEntries.isEmpty()) {
                        for (String key : newEntries.keySet()) {
                            final String newValue = newEntries.get(key);
                            final String oldValue = oldEntries.get(key);
                            if (!StringUtil.areEqual(oldValue, newValue)) {
                                if (oldCapabilities.entries == null) {
                                    oldCapabilities.entries = new HashMap<>();
                                }
                                oldCapabilities.entries.put(key, newValue);
                                Logger.debug("WPDeviceUtil",
                                        Strings.concat(new StringBuilder()
                                        .append("updateDeviceExtendedInfoCapabilities: updating value for key=")
                                        .append(key), " from=", oldValue, " to=", newValue), null);
                                exInfoChanged = true;
                            }
                        }
                    } else {
                        Logger.debug("WPDeviceUtil",
                                "updateDeviceExtendedInfoCapabilities: old dictionary is empty, replacing with new.",
                                null);
                        // An empty or missing old dictionary is replaced by the source's
                        // dictionary object, not a merged copy.
                        targetInfo.capabilities = newCapabilities;
                        exInfoChanged = true;
                    }
                } else {
                    Logger.debug("WPDeviceUtil",
                            "updateDeviceExtendedInfoCapabilities: new dictionary is empty, keeping old.", null);
                }
            }
        }
        changed |= exInfoChanged;
        final String serviceName = origin.getId();
        boolean inetRouteChanged = false;
        final boolean fromInet;

        // getId() is the service id and getName() is the explorer name. inet routes are merged
        // into that explorer's own record, and snapshot() later picks one of those records by
        // preference. Routes from other services go straight into the primary device.
        if ("inet".equals(serviceName)) {
            // inet routes are recorded per explorer.
            final Device recordByEx = record.getOrCreateRecord(origin.getName());
            inetRouteChanged |= RouteUtils.mergeRoute(recordByEx, source, serviceName, true);
            fromInet = true;
        } else {
            inetRouteChanged |= RouteUtils.mergeRoute(target, source, serviceName, true);
            fromInet = false;
        }
        changed |= inetRouteChanged;

        // fromInet depends only on the origin's service id, not on whether anything changed.
        return new UpdateResult(changed, fromInet);
    }

    /**
     * Copy of the primary device plus the inet route of the most preferred explorer. Enabled
     * explorers are tried first, then any explorer ever entered in enabled. With order [mdns,
     * tclocal] and enabled {mdns:false, tclocal:true}, tclocal is chosen. getOrCreateRecord may
     * add an empty record as a side effect.
     */
    public final synchronized Device snapshot() {
        final Device record = new Device(device);
        String routePriority = firstPreferred(getEnabledNames());
        if (routePriority == null) {
            routePriority = firstPreferred(enabled.keySet());
        }
        if (routePriority != null) {
            final Device target = getOrCreateRecord(routePriority);
            record.addRoute("inet", getEndpoint(target, "inet"));
        }
        return record;
    }

    /**
     * upload=false returns the full snapshot. upload=true returns a route-filtered snapshot when
     * the record is enabled, and null otherwise.
     */
    public synchronized Device getRecord(final boolean upload) {
        Device recordToReturn = snapshot();

        // When uploading an enabled record, only the routes of enabled explorers are kept.
        // This method will mutate recordToReturn
        if (isEnabled() && upload) {
            filterRoutes(recordToReturn);
        } else if (!upload) {
            return recordToReturn;
        } else {
            return null;
        }
        return recordToReturn;
    }

    /**
     * Patch all the records together.
     * @return the merged device.
     */
    public Device mergeRoutes() {
        final Device output = new Device(device);
        final HashMap<String, Route> outputRoutes = new HashMap<>();
        for (Map.Entry<String, Device> eachEntry : recordsByName.entrySet()) {
            if (eachEntry.getValue().routes != null) {
                for (Map.Entry<String, Route> eachRoute : eachEntry.getValue().routes.entrySet()) {
                    outputRoutes.put(eachRoute.getKey(), (eachRoute.getValue()));
                }
            }
        }
        // Primary device routes are put last, so they replace explorer-record routes stored under
        // the same key.
        if (device.routes != null) {
            for (Map.Entry<String, Route> eachRoute : device.routes.entrySet()) {
                outputRoutes.put(eachRoute.getKey(), eachRoute.getValue());
            }
        }
        output.routes = outputRoutes;
        return output;

    }

    /**
     * Retrieve a route if it exists in the passed-in device record.
     * If record is null, or the record does not contain any route information for the indicated
     * serviceName, then this method returns null.
     */
    public final Route getEndpoint(final Device record, final String serviceName) {
        if (record == null) {
            return null;
        }
        final Map<String, Route> routes = record.routes;

        // Returns null for a null or empty route map as well as for a missing key.
        return (routes == null || routes.size() == 0) ? null : routes.get(serviceName);
    }

    /**
     * Mutates and returns the same record. Only routes keyed by the service id of an enabled
     * explorer are kept. For example, with {mdns:true} and an mdns provider whose id is "inet",
     * only the "inet" route remains.
     */
    public final Device filterRoutes(final Device record) {
        if (record.routeCount() == 0) {
            Logger.debug("DeviceServicesRecord", DeviceUtil.describe(device) + " is enabled but it does not have any routes.", null);
            return record;
        }
        Map<String, Route> routes = record.routes;
        final Set<String> activeRegistries = getRoutes();
        for (Iterator<Map.Entry<String, Route>> it = routes.entrySet().iterator(); it.hasNext();) {
            final Map.Entry<String, Route> entry = it.next();
            if (!activeRegistries.contains(entry.getKey())) {
                it.remove();
            }
        }
        return record;
    }

    /**
     * Returns a snapshot with the routes of the enabled explorers removed.
     *
     * @return the record to be passed to the registry.
     */
    public synchronized Device getDisabledRecord() {
        final Device disabledRecord = snapshot();
        if (isEnabled()) {
            for (final String route : getRoutes()) {
                disabledRecord.routes.remove(route);
            }
            return disabledRecord;
        }
        return disabledRecord;
    }

    public final Set<String> getEnabledNames() {
        final Set<String> discovered = new HashSet<>(enabled.keySet().size());
        for (final String discoveryScheme : enabled.keySet()) {
            if (enabled.get(discoveryScheme)) {
                discovered.add(discoveryScheme);
            }
        }
        return discovered;
    }

    /**
     * Returns the sorted names of the enabled explorers that provide the given route.
     */
    public final SortedSet<String> getServicesWithRoute(final String route) {
        // A TreeSet keeps the names sorted, so logExplorers builds the same metric name for the
        // same set whatever the hash order.
        final Set<String> enabledNames = getEnabledNames();
        final SortedSet<String> servicesWithRoute = new TreeSet<>();
        for (String name : enabledNames) {
            if (getServiceNames(name).contains(route)) {
                servicesWithRoute.add(name);
            }
        }
        return servicesWithRoute;
    }

    /**
     * Union of the service ids of all enabled explorers. These ids are the route keys used by
     * filterRoutes and getDisabledRecord.
     */
    public final Set<String> getRoutes() {
        final Set<String> discoveredServices = new HashSet<>();
        for (final String discoveryScheme : enabled.keySet()) {
            if (enabled.get(discoveryScheme)) {
                discoveredServices.addAll(getServiceNames(discoveryScheme));
            }
        }
        return discoveredServices;
    }

    /**
     * Finds the first preferred registry.
     */
    public final synchronized String firstPreferred(final Set<String> available) {
        // Returns the first name in order that is also in available. Returns null when none match,
        // including when available is empty.
        for (final String item : order) {
            if (available.contains(item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the record for {@code target}, creating an empty one if none exists yet.
     * @param target the explorer name
     */
    public final synchronized Device getOrCreateRecord(String target) {
        // Lookups insert too, so read paths such as snapshot() and logExplorers can grow
        // recordsByName.
        Device targetRecord = recordsByName.get(target);
        if (targetRecord == null) {
            targetRecord = new Device();
            recordsByName.put(target, targetRecord);
        }
        return targetRecord;
    }

    public synchronized List<Explorer> getDiscoveredDevices(final boolean trustState) {
        final List<Explorer> list = new ArrayList<>();
        // Only return entries when the enabled state matches the requested one.
        if (isEnabled() == trustState) {
            if (DeviceUtil.isLocalDevice(device)) {
                for (final Explorer explorer : entries.values()) {
                    if (explorer != null && !StringUtil.isNullOrEmpty(explorer.name)
                            && !DeviceUtil.isLocalId(explorer.name)) {
                        // Any LOCAL or HIDDEN bit in the flags excludes the entry from a local
                        // device's list.
                        if ((explorer.flags & EnumMasks.combine(new Visibility[]{Visibility.LOCAL, Visibility.HIDDEN})) == 0) {
                            list.add(explorer);
                        }
                    }
                }
            } else {
                list.addAll(entries.values());
            }
        }
        return list;
    }

    public synchronized List<Explorer> getAllDevices() {
        final List<Explorer> list = new ArrayList<>();
        list.addAll(entries.values());
        return list;
    }

    /**
     * Returns the service name of the discovery provider registered under the given explorer name.
     */
    public final List<String> getServiceNames(final String explorer) {
        // Holds at most one element, the provider's service id. An unknown explorer name gives an
        // immutable empty list.
        final List<String> serviceNames = new ArrayList<>();
        final ServiceRegistry registry;
        synchronized (ServiceRegistry.class) {
            registry = ServiceRegistry.getInstance();
        }
        final DiscoveryProvider origin = registry.providers.get(explorer);
        if (origin == null) {
            return Collections.emptyList();
        }
        serviceNames.add(origin.getId());
        return serviceNames;
    }

    public synchronized boolean isEnabled() {
        // A local device counts as enabled whatever the enabled map holds.
        if (DeviceUtil.isLocalDevice(device)) {
            return true;
        }
        for (final String discoveryScheme : enabled.keySet()) {
            if (enabled.get(discoveryScheme)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Given a discovered device, we add it to this record.
     * @param provider - discovery provider
     * @return true if anything changed
     */
    public synchronized boolean updateDevice(final DiscoveryProvider provider, final Device xinfo) {
        boolean changed;
        boolean modified;
        // setEnabled runs before the merge, so the explorer is already enabled and its metrics
        // recorded when applyUpdate runs. devMode is true only on a change from disabled or
        // unknown to enabled.
        final boolean devMode = setEnabled(provider.getName(), true);
        final UpdateResult result = applyUpdate(provider, device, xinfo, this);
        changed = result.changed;
        modified = result.inet;
        // A newly enabled inet explorer moves to the front of the priority order.
        if (devMode && modified && !"tclocal".equals(provider.getName())) {
            String name = provider.getName();
            synchronized (this) {
                // Only names already in order are moved. A name not in order is not added.
                if (order.remove(name)) {
                    order.addFirst(name);
                }
            }
        }
        // If the received device was just enabled, report that immediately,
        // even if nothing else was changed.
        return devMode || changed;
    }

    /**
     * Called when a Device is disabled.
     *
     * @param provider
     */
    public synchronized boolean disable(final DiscoveryProvider provider) {
        final String discoveryScheme = provider.getName();
        // If the device is not enabled, then we shouldn't be registered with this discovery endpoint.
        if (enabled.containsKey(discoveryScheme) && enabled.get(discoveryScheme)) {
            enabled.put(discoveryScheme, false);
            // One explorer has disabled the device. There are possibly multiple routes knowing
            // this device. We have to disable all its endpoints found on other explorers.
            if (recordsByName.containsKey(discoveryScheme)) {
                disableMismatched(recordsByName.get(discoveryScheme));
            }
            return true;
        }
        return false;
    }

    /**
     * Given xinfo, find all endpoints that have different _inet_ addresses and disable them.
     *
     * @param origin - The device to check it against, comes from the explorer that removed it
     */
    public synchronized void disableMismatched(final Device origin) {
        // Does nothing while device is null. Every explorer whose inet route differs from origin's
        // is set to false, including explorers not yet present in enabled.
        if (device != null) {
            final Route inet = getEndpoint(origin, "inet");
            for (final Map.Entry<String, Device> proxy : recordsByName.entrySet()) {

                // If the inet address (the primary identifier of endpoint) do not match,
                final Route altInet = getEndpoint(proxy.getValue(), "inet");
                if (!DeviceServicesRecord.isSameEndpoint(inet, altInet)) {
                    // then this proxy should also be disabled.
                    enabled.put(proxy.getKey(), false);
                }
            }
        }
    }

    /**
     * Sets the enabled state of an explorer and records the inet discovery metrics.
     *
     * @param explorer's name whose enable state might be different from the current status
     * @param new_enabled
     * @return true if there is change to the enabled status of the discovery provider
     */
    public final boolean setEnabled(final String explorer, final Boolean new_enabled) {
        synchronized (this) {
            // An absent explorer counts as disabled. new_enabled is unboxed for the comparison, so
            // it must not be null.
            final boolean current = enabled.containsKey(explorer) ? enabled.get(explorer) : false;
            if (current != new_enabled) {
                // Captured before the put so that a change in the number of inet-providing enabled
                // explorers can be detected.
                final SortedSet<String> before = getServicesWithRoute("inet");
                enabled.put(explorer, new_enabled);
                // Metric failures are logged and swallowed. The new enabled state stays and true
                // is still returned.
                try {

                    // We only record explorers that are actually enabled.
                    if (new_enabled && getServiceNames(explorer).contains("inet")) {
                        recordCounter(explorer);
                    }

                    final SortedSet<String> after = getServicesWithRoute("inet");
                    if (before.size() != after.size()) {
                        logExplorers(after);
                    }
                } catch (Exception e) {
                    Logger.debug("DeviceServicesRecord", "Caught error when generating ", e);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Adds or replaces the explorer entry with the same id.
     * @return true if the stored entry changed
     */
    public synchronized boolean addDevice(final Explorer explorer) {
        // explorer must be non-null. A new id is always stored, and an existing one is replaced
        // only when isSame reports a difference.
        final String id = explorer.name;
        if (entries.containsKey(id)) {
            final Explorer existing = entries.get(id);
            final boolean contentsSame = existing.isEqual(explorer);
            if (!contentsSame) {
                entries.put(id, explorer);
                return true;
            }
            return false;
        }
        entries.put(id, explorer);
        return true;
    }

    /**
     * Records an inet discovery counter for the given explorer.
     * @param substitutions the explorer name
     */
    public final void recordCounter(String substitutions) {
        // For explorer "mdns" the counter is "INET_DISCOVERY_mdns".
        final String counterName = String.format("%s%s", "INET_DISCOVERY_", substitutions);
        Logger.recordMetric(null, counterName, Logger.Metrics.MetricType.COUNTER, 1.0);
    }

    /**
     * Counter name is "INET_EXPLORERS_", then each name followed by "_", then a dot-separated
     * index per name. {mdns} gives "INET_EXPLORERS_mdns_0", and an empty set gives
     * "INET_EXPLORERS_NONENONE".
     */
    public final void logExplorers(final SortedSet<String> services) {
        final StringBuilder index = new StringBuilder();
        if (services.size() == 0) {
            index.append("NONE");
        } else {
            for (String serviceName : services) {
                index.append(serviceName).append("_");
            }
        }
        final StringBuilder equalities = new StringBuilder();
        if (services.size() == 0) {
            equalities.append("NONE");
        } else {
            final Route[] routes = new Route[services.size()];
            int index2 = 0;
            for (String serviceName : services) {
                routes[index2++] = getEndpoint(getOrCreateRecord(serviceName), "inet");
            }
            // Each entry starts with its own id.
            final int len = services.size();
            final int[] ids = new int[len];
            for (int ii = 0; ii < len; ii++) {
                ids[ii] = ii;
                boolean matchingFound = false;
                // Each index is at most its own position, so the first is always 0.
                for (int jj = 0; jj < ii && !matchingFound; jj++) {
                    if (DeviceServicesRecord.isSameEndpoint(routes[ii], routes[jj])) {
                        ids[ii] = jj;
                        matchingFound = true;
                    }
                }
                // Accumulate results into the equalities.
                if (ii != 0) {
                    equalities.append(".");
                }
                equalities.append(ids[ii]);
            }
        }
        final String counterName = String.format("%s%s%s", "INET_EXPLORERS_", index, equalities);
        Logger.recordMetric(null, counterName, Logger.Metrics.MetricType.COUNTER, 1.0);
    }

}
