/*
 * Holds the platform's discovery explorers, starts them, and routes what they find into the shared
 * device store and the merging discovery manager. start loads the explorers once from the platform
 * options and initializes each with this registry. Search, cancel and announce resolve explorers
 * on the caller's thread, then run on one background thread in submission order. Reported devices
 * and services are written to the device store under its lock, and the device's current service
 * list is passed to the manager. Registrar callbacks fire only when the store reports a real
 * addition or removal, and ServiceExchangeTask feeds exchange results back through the same path.
 */
package app.discovery;

import api.PlatformOptions;

import app.device.rpc.Device;
import app.device.rpc.DeviceServices;
import app.device.rpc.DiscoveryProtocol;
import app.device.rpc.Explorer;
import app.device.rpc.Route;
import app.util.DeviceUtils;
import app.verifier.ConnectivityVerifier;

import platform.core.PlatformManager;

import util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The platform's explorers (from the platform options: mDNS and the transport explorers) and what
 * they find: devices and their services go into the registrar's device store, merged per device
 * into DiscoveryManager2 (which feeds the filter listeners), and registrar listeners are told of
 * each added service.
 */
public class ExplorerRegistry implements Registry, ExplorerListener {
    public final RegistrarService registrarService;
    public final EndpointDiscoveryService listenerManager;
    /** The registrar's own device store: queries and clearing work on one store. */
    public final DiscoveryStore discoveryStore;
    public final DeviceStore deviceStore;
    public final DiscoveryManager2 discoveryManager2;
    public final DiscoveryManager2 discoveryManager;
    /**
     * An inner instance, so its add calls back into this registry's registerDevice and addService.
     */
    public final DiscoveryCallbacks discoveryCallbacks = new DiscoveryCallbacks();
    public final ConnectivityVerifier connectivityVerifier = new ConnectivityVerifier();
    /**
     * Insertion-ordered, so explorers start and are listed in the order the platform options gave
     * them; lookups lock on this map.
     */
    public final Map<String, DiscoveryProvider> explorers = new LinkedHashMap<String, DiscoveryProvider>();
    /**
     * One worker thread: tasks queued through execute run one at a time in submission order, so a
     * cancel queued after a search runs after it.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor(
            new util.Threads.NamedThreadFactory("DiscoveryManager"));
    /**
     * Set inside the synchronized start before any work, which makes start run at most once.
     */
    public boolean started;

    public ExplorerRegistry(RegistrarService registrarService, EndpointDiscoveryService listenerManager) {
        this.registrarService = registrarService;
        this.listenerManager = listenerManager;
        // deviceStore and discoveryStore are one object, and registerDevice, addService,
        // removeService and removeExplorerRecords all lock on it.
        this.deviceStore = registrarService.deviceRegistry;
        this.discoveryStore = deviceStore;
        // discoveryManager is this same instance, so results passed to either name reach the same
        // listener service.
        this.discoveryManager2 = new DiscoveryManager2(listenerManager);
        this.discoveryManager = discoveryManager2;
        // Sets the listener service's local device as soon as the registry is built, before start.
        listenerManager.localDevice = DeviceUtils.getLocalDevice(false);
    }

    /** Takes the explorers from the platform options and initializes each with this registry. */
    public synchronized void start() {
        // A second call returns at once, even if explorers failed during the first call.
        if (started) {
            return;
        }
        started = true;
        PlatformManager manager = PlatformManager.getInstance();
        // Only options of type PlatformOptions supply explorers; with no manager or another
        // platform type, none come from the options.
        if (manager != null && manager.fallbackPlatform instanceof PlatformOptions) {
            Map<String, DiscoveryProvider> channels = ((PlatformOptions) manager.fallbackPlatform).getChannels();
            explorers.putAll(channels);
        }
        // The same explorer objects are also published to the service registry's providers map.
        service.ServiceRegistry.getInstance().providers.putAll(explorers);
        synchronized (this.discoveryManager2.lock) {
            this.discoveryManager2.excludedServiceIds.clear();
        }
        for (DiscoveryProvider explorer : explorers.values()) {
            // An explorer that throws in initialize or onStarted is logged and the loop goes on,
            // so one failure does not stop the rest; if initialize throws, onStarted is not called
            // for it.
            try {
                explorer.initialize(this, registrarService, this);
                explorer.onStarted();
            } catch (Exception e) {
                Logger.error("DiscoveryManager", "Explorer " + explorer.getName() + " failed to start", e);
            }
        }
        // The verifier is marked started only after every explorer has been tried.
        connectivityVerifier.started = true;
    }

    /** Advertises the local services again on every explorer (after they changed). */
    public void announce(final boolean clearPrevious) {
        // With clearPrevious, each explorer is set undiscoverable and then discoverable again on
        // the worker thread; without it, only setDiscoverable(true) is called.
        execute(new Runnable() {
            @Override
            public void run() {
                for (DiscoveryProvider explorer : getExplorers()) {
                    if (clearPrevious) {
                        explorer.setDiscoverable(false);
                    }
                    explorer.setDiscoverable(true);
                }
            }
        }, "announce");
    }

    public List<String> getExplorerIds() {
        // Returns a copy so callers can iterate without holding the map lock.
        synchronized (explorers) {
            return new ArrayList<String>(explorers.keySet());
        }
    }

    /**
     * Tries the map key first, then each explorer's id or name, returning the first match in
     * insertion order; a null id skips the fallback and finds only a null key.
     */
    public DiscoveryProvider getExplorer(String id) {
        synchronized (explorers) {
            DiscoveryProvider explorer = explorers.get(id);
            if (explorer != null) {
                return explorer;
            }
            for (DiscoveryProvider each : explorers.values()) {
                if (id != null && (id.equals(each.getId()) || id.equals(each.getName()))) {
                    return each;
                }
            }
            return null;
        }
    }

    public Collection<DiscoveryProvider> getExplorers() {
        synchronized (explorers) {
            return new ArrayList<DiscoveryProvider>(explorers.values());
        }
    }

    /** The explorers that find devices on a channel (their id is the channel's). */
    public HashSet<DiscoveryProvider> getExplorersForChannel(String channel) {
        // Matches on getId only, not on the map key or name; channel must not be null because
        // equals is called on it.
        HashSet<DiscoveryProvider> result = new HashSet<DiscoveryProvider>();
        for (DiscoveryProvider explorer : getExplorers()) {
            if (channel.equals(explorer.getId())) {
                result.add(explorer);
            }
        }
        return result;
    }

    /** All explorers for a null or empty list; otherwise the named ones, each of which must exist. */
    public Set<DiscoveryProvider> toExplorerSet(List<String> ids) {
        Set<DiscoveryProvider> result = new HashSet<DiscoveryProvider>();
        if (ids == null || ids.isEmpty()) {
            result.addAll(getExplorers());
            return result;
        }
        for (String id : ids) {
            DiscoveryProvider explorer = getExplorer(id);
            if (explorer == null) {
                // One unknown id fails the whole call before anything is queued, so no explorer
                // starts or stops; duplicate ids collapse in the set.
                throw new IllegalStateException("No explorer with id " + id);
            }
            result.add(explorer);
        }
        return result;
    }

    /**
     * Builds the task without running or queueing it; the caller decides where it runs.
     */
    public Runnable toDiscoverable(final Set<DiscoveryProvider> explorerSet, final boolean discoverable) {
        return new Runnable() {
            @Override
            public void run() {
                for (DiscoveryProvider explorer : explorerSet) {
                    explorer.setDiscoverable(discoverable);
                }
            }
        };
    }

    /**
     * A RuntimeException from the task is logged with its name, so the failure does not stop later
     * queued tasks; Errors are not caught.
     */
    public void execute(final Runnable task, final String name) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    Logger.error("DiscoveryManager", "Task failed: " + name, e);
                }
            }
        });
    }

    /**
     * Explorers are resolved now, on the caller's thread, so a bad id throws to the caller;
     * startSearch runs later on the worker thread.
     */
    public void searchDevices(List<String> ids, boolean clientSide) {
        final Set<DiscoveryProvider> set = toExplorerSet(ids);
        execute(new Runnable() {
            @Override
            public void run() {
                for (DiscoveryProvider explorer : set) {
                    explorer.startSearch();
                }
            }
        }, "search");
    }

    public void cancelSearch(List<String> ids) {
        final Set<DiscoveryProvider> set = toExplorerSet(ids);
        execute(new Runnable() {
            @Override
            public void run() {
                for (DiscoveryProvider explorer : set) {
                    explorer.stopSearch();
                }
            }
        }, "cancelSearch");
    }

    /**
     * Behaves exactly like cancelSearch.
     */
    public void cancelSearches(List<String> ids) {
        cancelSearch(ids);
    }

    /** Devices a client could not reach: known devices are checked again by their explorers. */
    public void updateDevices(List<Device> devices) {
        // The list only decides whether anything happens: a non-empty list starts a search on
        // every explorer, and its devices are not passed to them.
        if (devices == null || devices.isEmpty()) {
            return;
        }
        searchDevices(null, true);
    }

    public void verifyConnectivity(List<Device> devices) {
        updateDevices(devices);
    }

    /** A device an explorer found: recorded (or updated) in the device store under that explorer. */
    public void registerDevice(DiscoveryProvider explorer, Device device) {
        // Under the store lock, a first report creates an entry keyed by the device uuid with no
        // explorer, and every report, first or repeat, then goes through updateDevice for this
        // explorer.
        synchronized (deviceStore) {
            DeviceEntry entry = deviceStore.getEntry(device.uuid);
            if (entry == null) {
                entry = new DeviceEntry(device, null);
                deviceStore.entryByDeviceId.put(device.uuid, entry);
            }
            entry.updateDevice(explorer, device);
        }
    }

    /** A service an explorer found on a device: stored, merged, and told to registrar listeners. */
    public void addService(DiscoveryProvider explorer, Explorer service, Device device) {
        boolean added;
        synchronized (deviceStore) {
            // putService runs under the store lock, and its result alone decides whether the added
            // callback fires.
            added = deviceStore.putService(service, device);
        }
        // The manager gets the device's whole current service list after every report, new or not,
        // so it always sees the store's latest state.
        discoveryManager2.processResult(explorer, new DeviceServices(device, deviceStore.getServices(device.uuid)));
        if (added) {
            registrarService.invokeCallbacks(DiscoveryProtocol.class,
                    new ServiceAddedCallback(registrarService, device, service, explorer.getName()));
        }
    }

    public void removeService(DiscoveryProvider explorer, Explorer service, Device device) {
        boolean removed;
        synchronized (deviceStore) {
            // Removal by uuid and service name is tried only when the device has an entry; with no
            // entry nothing is removed and no callback fires, though the manager is still given
            // getServices' result.
            removed = deviceStore.getEntry(device.uuid) != null && deviceStore.removeService(device.uuid, service.name);
        }
        discoveryManager2.processResult(explorer, new DeviceServices(device, deviceStore.getServices(device.uuid)));
        if (removed) {
            registrarService.invokeServiceRemovedCallback(explorer, service, device);
        }
    }

    /** What an explorer found stops counting: its devices are disabled for it. */
    public void removeExplorerRecords(DiscoveryProvider explorer) {
        // Entries are kept and disabled for this explorer, not deleted.
        synchronized (deviceStore) {
            for (DeviceEntry entry : deviceStore.entryByDeviceId.values()) {
                entry.disable(explorer);
            }
        }
    }

    /**
     * Only logs: enabling or disabling an explorer changes nothing in the store and starts or
     * stops nothing.
     */
    @Override
    public void onExplorerChanged(DiscoveryProvider explorer, boolean enabled) {
        Logger.debug("DiscoveryManager", "Explorer " + explorer.getName() + " enabled=" + enabled, null);
    }

    /** Where explorers hand what they found on a device: the device and each of its services. */
    public class DiscoveryCallbacks {
        /**
         * The device is recorded before its services, and each service then goes through
         * addService on its own, so the manager is updated and a callback may fire once per
         * service. A null service list records only the device.
         */
        public void add(DiscoveryProvider explorer, DeviceServices found) {
            registerDevice(explorer, found.device);
            if (found.services != null) {
                for (Explorer service : found.services) {
                    addService(explorer, service, found.device);
                }
            }
        }
    }

    /** Exchanges services with a device that connected to us: it gets ours, we record its own. */
    public class ServiceExchangeTask implements Runnable {
        public final Device device;
        public final DiscoveryProvider explorer;
        public final String id;
        public final String channel;

        public ServiceExchangeTask(Device device, DiscoveryProvider explorer, String id, String channel, Object unused) {
            this.device = device;
            this.explorer = explorer;
            this.id = id;
            this.channel = channel;
        }

        @Override
        public void run() {
            // The route is used only in the log line, and it is null when the device has none for
            // this channel.
            Route route = device.routes.get(channel);
            DeviceServices services = app.helper.DiscoveryHelper.exchangeServices(device, ExplorerRegistry.this,
                    channel, explorer, discoveryStore);
            Logger.debug("DiscoveryManager", "Exchanged services with " + device.uuid + " over " + route + ": "
                    + (services != null), null);
            // A null exchange result records nothing; otherwise the returned device and services
            // enter through the same path as an explorer's own findings.
            if (services != null) {
                discoveryCallbacks.add(explorer, services);
            }
        }
    }
}
