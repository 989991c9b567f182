/*
 * Tracks which device callbacks subscribe to which service filters, works out which cached device
 * services match each filter, and pushes those match lists to the callbacks. addFilterListener and
 * refreshSearch compute matches from the discovery manager's cache, then store and send them,
 * while refreshFilters patches each filter's last list from merge results. Timed searches record
 * explorer ids in refreshingExplorerIds and PendingSearch entries, both guarded by that list's
 * monitor. A timer fires SearchCompleteTask, and onSearchComplete sends the completion call. Where
 * they nest in this class, locks are taken in this order: discovery-manager lock, then
 * filterRegistry, then refreshingExplorerIds.
 */
package app.discovery;

import rpc.RpcException;
import rpc.RpcProcessor;
import app.device.rpc.Explorer;
import app.device.rpc.Device;
import app.device.rpc.DeviceCallback;
import app.device.rpc.DeviceServices;
import rpc.ServiceEntry;
import rpc.ServiceFilterListener;
import app.device.rpc.ServiceFilterProcessor;
import app.device.rpc.ServiceUpdates;
import search.ServiceFilter;
import stub.EndpointStubBase;
import text.StringUtil;
import transport.TransportIds;
import util.DeviceUtil;
import util.Logger;
import util.Threads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.RejectedExecutionException;

public class EndpointDiscoveryService extends EndpointStubBase implements ServiceFilterListener
{
    /**
     * Returned by getEndpointDescription; as a public non-final static it is shared by every
     * instance, so reassigning it changes what all of them report.
     */
    public static Explorer ENDPOINT_DESCRIPTION = new Explorer("amzn.endpoint", null, 3, 0, 0, (short) 1);
    /**
     * Delay in milliseconds before SearchCompleteTask runs; 60000 is one minute. It is read at
     * each scheduleSearchTimer call, so a change affects only timers scheduled afterwards.
     */
    public static int SEARCH_TIMEOUT_MS = 60000;
    /**
     * Passed, together with ServiceUpdates.class, to callbackCache.addConnection for every
     * callback that addFilterListener registers.
     */
    public static ServiceUpdates.ServiceUpdatesClient.ClientFactory listenerKey = new ServiceUpdates.ServiceUpdatesClient.ClientFactory();
    /**
     * Reference device whose account evaluateFilter compares each candidate device against.
     */
    public Device localDevice;
    /**
     * Explorer ids whose timed search is still running, kept without duplicates by
     * turnOnTimedSearch; its monitor also guards timedSearches, and every access below takes it.
     */
    public List<String> refreshingExplorerIds = new ArrayList<String>();
    /**
     * One entry per started timed search, holding the explorer ids it still waits for;
     * onSearchComplete drops an entry once its ids run out, and removeListener drops it when its
     * callback unsubscribes.
     */
    public List<PendingSearch> timedSearches = new ArrayList<PendingSearch>();
    /**
     * At most one live timer: scheduleSearchTimer cancels the previous one before storing a new
     * one.
     */
    public Timer searchTimer = null;
    public final RegistrarService registrar;
    public final CallbackConnectionCache callbackCache;
    /**
     * Holds each filter's callbacks and the last service list sent for it; compound updates
     * synchronize on this object.
     */
    public FilterCallbackRegistry filterRegistry;

    public EndpointDiscoveryService(RegistrarService registrarService, CallbackConnectionCache connectionCache) {
        registrar = registrarService;
        callbackCache = connectionCache;
        filterRegistry = new FilterCallbackRegistry(0);
    }

    /**
     * Locks on the class object, so concurrent calls for any instance run one at a time.
     * Cancelling the old timer means all pending searches share one deadline that moves forward:
     * searches started at 0 s and 30 s both time out at 90 s with the default 60000 ms.
     */
    public static synchronized void scheduleSearchTimer(final EndpointDiscoveryService service) {
        if (service.searchTimer != null) {
            service.searchTimer.cancel();
        }
        // A new Timer is needed each time because a cancelled java.util.Timer rejects further
        // scheduling.
        service.searchTimer = new Timer("ServiceDiscoveryTimer");
        service.searchTimer.schedule(service.new SearchCompleteTask(), EndpointDiscoveryService.SEARCH_TIMEOUT_MS);
        Logger.debug("EndpointDiscoveryService", String.format("scheduled search complete, %d", EndpointDiscoveryService.SEARCH_TIMEOUT_MS), (Throwable)null);
    }
    
    /**
     * Removes and returns only the first entry whose device uuid equals the given one, or null if
     * none. The list is edited in place; the cached size stays valid because the loop returns
     * right after removing.
     */
    public static ServiceEntry removeDeviceByUuid(final List<ServiceEntry> list, final String uuid) {
        for (int size = list.size(), i = 0; i < size; ++i) {
            if (uuid.equals(list.get(i).device.uuid)) {
                return list.remove(i);
            }
        }
        return null;
    }
    
    @Override
    public Class<?>[] getRequiredServiceClasses() {
        return new Class[] { ServiceUpdates.class };
    }
    
    @Override
    public Explorer getEndpointDescription() {
        return EndpointDiscoveryService.ENDPOINT_DESCRIPTION;
    }
    
    /**
     * An IllegalArgumentException from the cache is only logged, so addFilterListener still
     * records the callback under the filter.
     */
    public final void addListenerToRegistrar(final DeviceCallback callback) {
        try {
            this.callbackCache.addConnection(callback, EndpointDiscoveryService.listenerKey, ServiceUpdates.class);
        }
        catch (IllegalArgumentException ex) {
            Logger.warning("EndpointDiscoveryService", "Illegal add listener argument: " + DeviceUtil.callbackToString(callback) + " Reason:" + ex.getMessage(), (Throwable)null);
        }
    }
    
    /**
     * A null explorerId, sent by SearchCompleteTask, ends every pending search. A non-null id that
     * is not in refreshingExplorerIds is ignored, so repeated completions for one id fire nothing.
     * Example: a search waiting on [a, b] gets nothing on "a" and is completed and removed on "b".
     */
    public void onSearchComplete(final String explorerId) {
        final List<PendingSearch> list = new ArrayList<PendingSearch>();
        synchronized (this.refreshingExplorerIds) {
            if (explorerId != null && !this.refreshingExplorerIds.remove(explorerId)) {
                return;
            }
            Logger.debug("EndpointDiscoveryService", String.format("searchComplete with %s, refreshingExplorerIds is now: %s", explorerId, this.refreshingExplorerIds), (Throwable)null);
            final Iterator<PendingSearch> iterator = this.timedSearches.iterator();
            while (iterator.hasNext()) {
                final PendingSearch search = iterator.next();
                if (explorerId == null) {
                    search.explorerIds.clear();
                }
                else {
                    search.explorerIds.remove(explorerId);
                }
                Logger.debug("EndpointDiscoveryService", String.format("updated activeExplorerIds to %s for filter %s", search.explorerIds, search.filter), (Throwable)null);
                // A search started with no explorer ids has an empty list from the start, so it
                // completes on the first accepted call, whatever the id.
                if (search.explorerIds.isEmpty()) {
                    list.add(search);
                    iterator.remove();
                }
            }
        }
        // Callbacks run after the monitor is released: notifyCallback can reach removeListener,
        // which takes filterRegistry, while addFilterListener already holds filterRegistry when it
        // takes this monitor.
        for (final PendingSearch completed : list) {
            // Method code 2 with no service list marks search completion; notifyListeners uses 1
            // with the match list.
            this.notifyCallback(completed.callback, completed.filter, 2, null);
        }
    }
    
    /**
     * Re-adding a callback already listed for this filter registers nothing new, but it still
     * restarts the searches and resends the current matches.
     */
    public void addFilterListener(final Map<String, String> map, final DeviceCallback deviceCallback) {
        if (map == null) {
            throw new IllegalArgumentException("filter cannot be null.");
        }
        if (deviceCallback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        // Nesting order here, manager lock then filterRegistry, matches refreshSearch.
        synchronized (this.registrar.registry.discoveryManager.lock) {
            synchronized (this.filterRegistry) {
                final ServiceFilter filter = new ServiceFilter(map);
                if (!this.filterRegistry.getCallbacks(filter).contains(deviceCallback)) {
                    this.addListenerToRegistrar(deviceCallback);
                    this.filterRegistry.addCallback(filter, deviceCallback);
                }
                this.turnOnAnyAccountSearch(filter);
                this.turnOnTimedSearch(filter, deviceCallback);
                // Notifies every callback of the filter, not only the new one, with the freshly
                // computed list, which also becomes the stored base that refreshFilters edits.
                this.notifyListeners(filter, this.getServicesForFilter(filter));
            }
        }
    }
    
    /**
     * Builds the match list from the discovery manager's cache. Only the cache read is done under
     * its lock, each device is checked with evaluateFilter without known channels, and each
     * matching device is passed once to the connectivity check. A filter without a service id
     * yields an immutable empty list.
     */
    public final List<ServiceEntry> getServicesForFilter(final ServiceFilter filter) {
        final String serviceId = filter.getServiceId();
        if (StringUtil.isNullOrEmpty(serviceId)) {
            return Collections.emptyList();
        }
        final DiscoveryManager2 manager = this.registrar.registry.discoveryManager;
        List<DeviceServices> servicesList;
        synchronized (manager.lock) {
            servicesList = manager.cache.getDeviceServices(serviceId);
        }
        final ArrayList<ServiceEntry> list = new ArrayList<ServiceEntry>();
        final ArrayList<Device> devices = new ArrayList<Device>();
        for (final DeviceServices deviceServices : servicesList) {
            final Device device = deviceServices.device;
            // Relies on each cached DeviceServices for this id holding at least one explorer; the
            // first one is used as the entry's description.
            final Explorer description = deviceServices.services.get(0);
            final FilterResult result = this.evaluateFilter(filter, device, Collections.<String>emptyList(), false);
            if (FilterResult.isMatch(result)) {
                Logger.debug("EndpointDiscoveryService", String.format("getServicesForFilter: adding: Device: %s, Description: %s, channel: %s", DeviceUtil.deviceToString(device), description, result.channels), (Throwable)null);
                list.add(new ServiceEntry(device, description, result.channels));
                if (!devices.contains(device)) {
                    devices.add(device);
                }
            }
            else {
                Logger.debug("EndpointDiscoveryService", "getServicesForFilter: did not pass filter, uuid=" + device.uuid, (Throwable)null);
            }
        }
        // A failing connectivity check is logged and does not stop the list from being returned.
        try {
            this.registrar.registry.verifyConnectivity(devices);
        }
        catch (Exception ex) {
            Logger.error("RegistrarService", "Exception in Connectivity Verifier", ex);
        }
        return list;
    }
    
    /**
     * Dispatches one call to the callback's executor. The copy lets the registrar's current device
     * record replace the device for this dispatch without altering the callback object kept in
     * filterRegistry.
     */
    public final void notifyCallback(final DeviceCallback callback, final ServiceFilter filter, final int method, final List services) {
        final DeviceCallback target = new DeviceCallback(callback);
        // If the uuid is unknown to the registrar, the callback's own device is used as is.
        final Device registeredDevice = DeviceUtil.findDevice(target.device.uuid);
        if (registeredDevice == null) {
            Logger.debug("CymeRenUtil", "Cannot refresh device " + DeviceUtil.deviceToString(target.device) + " as it is not present in Registrar.", (Throwable)null);
        }
        else {
            target.device = registeredDevice;
        }
        final CallbackConnectionCache cache = this.callbackCache;
        final DiscoveryInvocation invocation = new DiscoveryInvocation(this, method, target, filter, services, callback);
        final CallbackConnectionCache.CallbackConnection data = cache.find(target);
        // 1: dispatched, 2: rejected by the executor, 3: no callback data
        int status;
        if (data != null) {
            try {
                data.executor.execute(cache.new DiscoveryCallbackTask(target, invocation, data));
                status = 1;
            }
            catch (RejectedExecutionException ex) {
                Logger.info("CallbackConnectionCache", "couldn't invoke callback on executor. reason: " + ex.getMessage(), (Throwable)null);
                status = 2;
            }
        }
        else {
            Logger.info("CallbackConnectionCache", "No callback data found when trying to invoke callback: " + DeviceUtil.callbackToString(target), (Throwable)null);
            status = 3;
        }
        // A callback with no connection is unsubscribed from this filter, and dropped from the
        // cache if no other filter lists it; a rejected dispatch is only logged and the callback
        // stays registered.
        if (status == 3) {
            this.removeListener(filter, callback);
        }
        else if (status == 2) {
            Logger.warning("EndpointDiscoveryService", "RejectedExecutionException when invokeCachedCallbackForDevice for " + DeviceUtil.callbackToString(callback), (Throwable)null);
        }
    }

    /**
     * Decides whether a device fits a filter, first by account, then by channels. Example:
     * requested channels [inet, cloud, x] and device routes {cloud} give availableChannels
     * [cloud], with channels reordered to [cloud, inet, x]. With no requested channels,
     * availableChannels is every route and channels stays empty.
     */
    public final FilterResult evaluateFilter(final ServiceFilter filter, final Device device, final List<String> knownChannels, final boolean collectNew) {
        boolean accepted;
        // An any-account filter accepts devices with a "cloud" route or on the same account.
        // Otherwise only same-account filters check the account, and other filters accept every
        // device.
        if (filter.anyAccount) {
            accepted = false;
            if (filter.anyAccount && (device.routes.containsKey("cloud") || DeviceUtil.SAME_ACCOUNT == DeviceUtil.compareAccounts(device, this.localDevice))) {
                accepted = true;
            }
        }
        else {
            accepted = (!filter.isSameAccount() || DeviceUtil.SAME_ACCOUNT == DeviceUtil.compareAccounts(device, this.localDevice));
        }
        if (!accepted) {
            return new FilterResult();
        }
        final List<String> channels = filter.parseList(filter.properties.get("Channels"));
        List<String> available;
        if (channels.isEmpty()) {
            available = new ArrayList<String>(device.routes.keySet());
        }
        else {
            available = new ArrayList<String>(channels);
            for (int i = available.size() - 1; i >= 0; --i) {
                if (!device.routes.containsKey(available.get(i))) {
                    available.remove(i);
                }
            }
            // Moves the first available channel to the front of the requested list; a list of one
            // is left alone, and if nothing is available the order is kept.
            if (channels.size() > 1 && !available.isEmpty()) {
                channels.remove(available.get(0));
                channels.add(0, available.get(0));
            }
        }
        final FilterResult result = new FilterResult();
        result.passed = true;
        result.channels = channels;
        result.availableChannels = available;
        // newChannels is filled only when collectNew is set, with the available channels not
        // listed in knownChannels; otherwise it stays null.
        if (collectNew) {
            result.newChannels = new ArrayList<String>(available);
            for (int j = result.newChannels.size() - 1; j >= 0; --j) {
                if (knownChannels.contains(result.newChannels.get(j))) {
                    result.newChannels.remove(j);
                }
            }
        }
        return result;
    }

    /**
     * Patches each registered filter's stored list with merge results instead of recomputing it. A
     * lost service drops the device, an added one is evaluated and appended, and a changed device,
     * route set or updated service replaces its entry. Filters that no merge result touched are
     * not notified.
     */
    public void refreshFilters(final List<DiscoveryManager2.MergeResult> mergeResults) {
        synchronized (this.filterRegistry) {
            for (final ServiceFilter filter : ((ConcurrentMap<ServiceFilter, List<DeviceCallback>>) this.filterRegistry.callbacks).keySet()) {
                // Expects each filter with callbacks to have a stored list, which
                // addFilterListener and refreshSearch put before releasing filterRegistry.
                final List<ServiceEntry> cached = ((ConcurrentMap<ServiceFilter, List<ServiceEntry>>) this.filterRegistry.services).get(filter);
                final ArrayList<ServiceEntry> entries = new ArrayList<ServiceEntry>();
                entries.addAll(cached);
                final ArrayList<ServiceEntry> deferred = new ArrayList<ServiceEntry>();
                boolean changed = false;
                for (final DiscoveryManager2.MergeResult mergeResult : mergeResults) {
                    Map<String, Explorer> removed = mergeResult.servicesLost;
                    if (removed == null) {
                        removed = Collections.emptyMap();
                    }
                    // Losing the service counts as a change only if an entry for the device was
                    // actually removed.
                    if (removed.containsKey(filter.getServiceId())) {
                        changed |= (removeDeviceByUuid(entries, mergeResult.deviceServices.device.uuid) != null);
                        continue;
                    }
                    else {
                        Explorer description = (Explorer) mergeResult.getAddedServices().get(filter.getServiceId());
                        if (description != null) {
                            final FilterResult result = this.evaluateFilter(filter, mergeResult.deviceServices.device, mergeResult.getRouteChanges(), false);
                            if (!FilterResult.isMatch(result)) {
                                continue;
                            }
                            entries.add(new ServiceEntry(mergeResult.deviceServices.device, description, result.channels));
                        }
                        else {
                            // Nothing relevant to this filter changed for the device, so it is
                            // skipped.
                            if (!mergeResult.deviceChanged && mergeResult.getRouteChanges().isEmpty() && !mergeResult.getUpdatedServices().containsKey(filter.getServiceId())) {
                                continue;
                            }
                            for (final Explorer candidate : mergeResult.deviceServices.services) {
                                if (candidate.name.equals(filter.getServiceId())) {
                                    description = candidate;
                                    break;
                                }
                            }
                            // If the device no longer lists an explorer with the filter's name,
                            // its existing entry is left untouched.
                            if (description == null) {
                                continue;
                            }
                            final ServiceEntry previous = removeDeviceByUuid(entries, mergeResult.deviceServices.device.uuid);
                            changed |= (previous != null);
                            // collectNew is true only for a previously listed device, comparing
                            // its channels against the route changes. Example: available [inet]
                            // with route changes [inet] leaves newChannels empty, so the entry is
                            // deferred. Available [inet, cloud] with route changes [cloud] leaves
                            // [inet], so the entry goes straight in.
                            final FilterResult updatedResult = this.evaluateFilter(filter, mergeResult.deviceServices.device, mergeResult.getRouteChanges(), previous != null);
                            // An updated device that no longer matches stays removed, and changed
                            // is still set if it had been listed.
                            if (!FilterResult.isMatch(updatedResult)) {
                                continue;
                            }
                            final ServiceEntry entry = new ServiceEntry(mergeResult.deviceServices.device, description, updatedResult.channels);
                            if (previous != null && (updatedResult.newChannels.isEmpty() || mergeResult.getUpdatedServices().containsKey(filter.getServiceId()))) {
                                deferred.add(entry);
                            }
                            else {
                                entries.add(entry);
                            }
                        }
                    }
                    // Reached only by merge results that added or replaced an entry; skipped paths
                    // keep changed as set above.
                    changed = true;
                }
                if (!changed) {
                    continue;
                }
                // Deferred entries cause two notifications: first a list without those devices,
                // then the full list, so listeners see them leave and come back.
                if (!deferred.isEmpty()) {
                    final ArrayList<ServiceEntry> snapshot = new ArrayList<ServiceEntry>();
                    snapshot.addAll(entries);
                    this.notifyListeners(filter, snapshot);
                    entries.addAll(deferred);
                }
                this.notifyListeners(filter, entries);
            }
        }
    }
    
    /**
     * Stores the list object itself as the filter's last list, even when no callback remains, then
     * sends it with method code 1 to each callback; refreshFilters copies it before editing.
     */
    public final void notifyListeners(final ServiceFilter filter, final List<ServiceEntry> list) {
        ((ConcurrentMap<ServiceFilter, List<ServiceEntry>>) this.filterRegistry.services).put(filter, list);
        final List<DeviceCallback> callbacks = this.filterRegistry.getCallbacks(filter);
        if (callbacks.isEmpty()) {
            Logger.warning("EndpointDiscoveryService", String.format("There is no callback for filter:%s", filter), (Throwable)null);
            return;
        }
        Logger.debug("EndpointDiscoveryService", String.format("Listener count for %s is %d", filter, callbacks.size()), (Throwable)null);
        final Iterator<DeviceCallback> iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            this.notifyCallback(iterator.next(), filter, 1, list);
        }
    }
    
    /**
     * Restarts a timed search for a callback already subscribed to the filter, resends the current
     * matches and returns true. It returns false for non-timed filters or unknown callbacks.
     * Unlike addFilterListener, it does not start the any-account search.
     */
    public boolean refreshSearch(final Map<String, String> map, final DeviceCallback deviceCallback) {
        Logger.info("EndpointDiscoveryService", String.format("refresh: %s", map), (Throwable)null);
        if (map == null) {
            throw new IllegalArgumentException("filter cannot be null.");
        }
        if (deviceCallback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        final ServiceFilter filter = new ServiceFilter(map);
        if (!filter.isTimedSearch()) {
            Logger.debug("EndpointDiscoveryService", "Skip refresh. Not a timed search", (Throwable)null);
            return false;
        }
        synchronized (this.registrar.registry.discoveryManager.lock) {
            synchronized (this.filterRegistry) {
                if (!this.filterRegistry.getCallbacks(filter).contains(deviceCallback)) {
                    Logger.debug("EndpointDiscoveryService", "Skip refresh. Do not know the filter/callback", (Throwable)null);
                    return false;
                }
                ((ConcurrentMap<ServiceFilter, List<ServiceEntry>>) this.filterRegistry.services).remove(filter);
                this.turnOnTimedSearch(filter, deviceCallback);
                this.notifyListeners(filter, this.getServicesForFilter(filter));
            }
        }
        return true;
    }
    
    @Override
    public RpcProcessor createCallbackAdapter() {
        return new ServiceFilterProcessor<>(this);
    }
    
    /**
     * Removes the callback's connection only if the cache has one; an IllegalArgumentException is
     * logged and not rethrown.
     */
    public final void removeCallbackFromCache(final DeviceCallback callback) {
        try {
            final CallbackConnectionCache cache = this.callbackCache;
            if (cache.hasConnection(callback)) {
                cache.removeConnection(CallbackConnectionCache.keyOf(callback));
            }
        }
        catch (IllegalArgumentException ex) {
            Logger.warning("EndpointDiscoveryService", "Illegal remove listener argument: " + DeviceUtil.callbackToString(callback) + " Reason:" + ex.getMessage(), (Throwable)null);
        }
    }
    
    /**
     * Unsubscribes a callback from one filter and drops its cached connection once no filter lists
     * it. It then removes its pending timed searches for that filter, so no completion call is
     * sent. The two locks are taken one after the other, never nested.
     */
    public final void removeListener(final ServiceFilter filter, final DeviceCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        synchronized (this.filterRegistry) {
            this.filterRegistry.removeCallback(filter, callback);
            boolean stillRegistered = false;
            for (final List<DeviceCallback> callbacks : ((ConcurrentMap<ServiceFilter, List<DeviceCallback>>) this.filterRegistry.callbacks).values()) {
                if (callbacks.contains(callback)) {
                    stillRegistered = true;
                    break;
                }
            }
            if (!stillRegistered) {
                this.removeCallbackFromCache(callback);
            }
        }
        synchronized (this.refreshingExplorerIds) {
            final Iterator<PendingSearch> iterator = this.timedSearches.iterator();
            while (iterator.hasNext()) {
                final PendingSearch search = iterator.next();
                if (search.filter.equals(filter) && callback.isEqual(search.callback)) {
                    iterator.remove();
                }
            }
        }
    }
    
    /**
     * Skips the work when the filter names channels and none of them is in
     * PASSIVE_SEARCH_CHANNELS. Otherwise, if any registered filter is not same-account, a
     * background thread asks the registrar to update explorers with the same-account argument
     * false.
     */
    public final void turnOnAnyAccountSearch(final ServiceFilter filter) {
        final List<String> channels = filter.parseList(filter.properties.get("Channels"));
        Logger.debug("FilterMatcher", String.format("isActiveSearchOnly gets channels: %s", channels), (Throwable)null);
        if (channels != null && !channels.isEmpty() && !channels.removeAll(ServiceFilter.PASSIVE_SEARCH_CHANNELS)) {
            Logger.debug("EndpointDiscoveryService", String.format("skip passive all account search: %s", filter), (Throwable)null);
            return;
        }
        boolean any = false;
        synchronized (this.filterRegistry) {
            for (final ServiceFilter registered : ((ConcurrentMap<ServiceFilter, List<DeviceCallback>>) this.filterRegistry.callbacks).keySet()) {
                if (!registered.isSameAccount()) {
                    any = true;
                    break;
                }
            }
        }
        Logger.debug("EndpointDiscoveryService", String.format("turnOnAnyAccountSearch, any account: %b", any), (Throwable)null);
        if (any) {
            // anyAccount is always true here, so the third argument to updateExplorer is false.
            final boolean anyAccount = any;
            Threads.runNamed("EndpointDiscoveryService_acctOn", (Runnable)new Runnable() {
                @Override
                public void run() {
                    try {
                        EndpointDiscoveryService.this.registrar.updateExplorer(null, null, !anyAccount);
                    }
                    catch (RpcException nested) {
                        Logger.error("EndpointDiscoveryService", "Exception in making specific searches", (Throwable)nested);
                    }
                }
            });
        }
    }
    
    /**
     * Does nothing unless the filter is timed or names active transports. The transports' explorer
     * ids go into refreshingExplorerIds before the background thread starts; that thread starts
     * the explorers, records a PendingSearch and reschedules the shared timer. Example: a timed
     * filter with no active transports records a search with no ids, which finishes on the next
     * accepted onSearchComplete or when the timer fires.
     */
    public final void turnOnTimedSearch(final ServiceFilter filter, final DeviceCallback callback) {
        final boolean timedSearch = filter.isTimedSearch();
        final List<String> activeTransports = filter.getActiveTransports();
        Logger.debug("EndpointDiscoveryService", String.format("turn on timed search, filter: %s, isTimedSearch %b, activeTransports %s", filter, timedSearch, activeTransports), (Throwable)null);
        if (!timedSearch && activeTransports.isEmpty()) {
            return;
        }
        List<String> transportExplorerIds;
        if (activeTransports != null && !activeTransports.isEmpty()) {
            transportExplorerIds = new ArrayList<String>(activeTransports.size());
            for (final String transport : activeTransports) {
                transportExplorerIds.add(TransportIds.toExplorerId(transport));
            }
        }
        else {
            transportExplorerIds = Collections.emptyList();
        }
        final List<String> explorerIds = new ArrayList<String>(transportExplorerIds);
        synchronized (this.refreshingExplorerIds) {
            for (final String explorerId : explorerIds) {
                if (!this.refreshingExplorerIds.contains(explorerId)) {
                    this.refreshingExplorerIds.add(explorerId);
                }
            }
        }
        Threads.runNamed("EndpointDiscoveryService_tmdOn", (Runnable)new Runnable() {
            @Override
            public void run() {
                try {
                    if (!explorerIds.isEmpty()) {
                        Logger.debug("EndpointDiscoveryService", String.format("turn on timed active transport searches, same account: %b, explorers: %s", filter.isSameAccount(), explorerIds), (Throwable)null);
                        EndpointDiscoveryService.this.registrar.updateExplorer(null, explorerIds, filter.isSameAccount());
                    }
                    final EndpointDiscoveryService service = EndpointDiscoveryService.this;
                    synchronized (service.refreshingExplorerIds) {
                        service.timedSearches.add(new PendingSearch(filter, callback, explorerIds));
                    }
                    scheduleSearchTimer(EndpointDiscoveryService.this);
                }
                catch (RpcException nested) {
                    // If updateExplorer throws, no PendingSearch or timer is created, while the
                    // ids added above stay in refreshingExplorerIds.
                    Logger.error("EndpointDiscoveryService", "Exception in making specific searches", (Throwable)nested);
                }
            }
        });
    }

    @Override
    public Object getHandler() {
        return this;
    }
    
    /**
     * Outcome of evaluateFilter; a default instance is a rejection whose lists are null.
     */
    public static class FilterResult
    {
        public boolean passed;
        /**
         * The requested channels, with the first available one moved to the front; empty when the
         * filter requests none.
         */
        public List<String> channels;
        public List<String> availableChannels;
        public List<String> newChannels;
        
        public FilterResult() {
            this.passed = false;
        }
        
        /**
         * A passing result matches only with at least one available channel, so a device with no
         * routes never matches. A rejected result short-circuits before its null list is read.
         */
        public static boolean isMatch(final FilterResult filterResult) {
            return filterResult.passed && !filterResult.availableChannels.isEmpty();
        }
    }
    
    /**
     * A timed search waiting for its explorer ids to complete before its callback gets the
     * completion call.
     */
    public static class PendingSearch
    {
        public ServiceFilter filter;
        public DeviceCallback callback;
        public List<String> explorerIds;
        
        public PendingSearch(final ServiceFilter filter, final DeviceCallback callback, final List<String> list) {
            // Copies the ids, so onSearchComplete's removals never touch the caller's list.
            this.explorerIds = new ArrayList<String>();
            this.filter = filter;
            this.callback = callback;
            this.explorerIds.addAll(list);
        }
    }
    
    /**
     * Fires when the shared search deadline passes.
     */
    public class SearchCompleteTask extends TimerTask
    {
        @Override
        public void run() {
            // Completion runs after the lock is released: its callbacks take filterRegistry,
            // which addFilterListener holds while it takes this lock.
            boolean complete = false;
            synchronized (EndpointDiscoveryService.this.refreshingExplorerIds) {
                try {
                    Logger.debug("EndpointDiscoveryService", String.format("Complete search for: %s", EndpointDiscoveryService.this.refreshingExplorerIds), (Throwable)null);
                    // With no explorer still running, every pending search is completed at once.
                    if (EndpointDiscoveryService.this.refreshingExplorerIds.isEmpty()) {
                        complete = true;
                    }
                    else {
                        // Otherwise the running explorers are asked to cancel, and nothing is
                        // completed here.
                        final RegistrarService registrarService = EndpointDiscoveryService.this.registrar;
                        final ArrayList<String> explorerIds = new ArrayList<String>(EndpointDiscoveryService.this.refreshingExplorerIds);
                        try {
                            registrarService.registry.cancelSearches(explorerIds);
                        }
                        catch (IllegalStateException ex) {
                            // Wrapped so this failure takes the RpcException path below.
                            throw new RpcException("Fail to cancel search on explorers", ex);
                        }
                    }
                }
                catch (RpcException nested) {
                    // On failure the running ids are forgotten and every pending search is
                    // completed, so none is left waiting.
                    Logger.error("EndpointDiscoveryService", "Exception in canceling searches", (Throwable)nested);
                    EndpointDiscoveryService.this.refreshingExplorerIds.clear();
                    complete = true;
                }
            }
            if (complete) {
                EndpointDiscoveryService.this.onSearchComplete(null);
            }
        }
    }
}
