/*
 * Acts as the discovery registrar RPC service. It keeps records of locally registered services in
 * serviceEntries, localServices and the DeviceStore, answers queries about known devices and their
 * services, and forwards search, discoverability and teardown requests to the ExplorerRegistry
 * built in the constructor. Both registration paths, createExplorer and createDevice, go through
 * registerServiceEntry, which notes whether a service's channel list includes the platform's local
 * channel; getServiceTransport later uses that flag to choose a channel and to open, and if needed
 * wrap, a transport. Listener connections live in a CallbackConnectionCache, which deleteExplorer
 * and invokeServiceRemovedCallback use to notify DiscoveryProtocol callbacks. startService must
 * run before announceDiscoveryRecords has any effect, and stopService clears the records and
 * closes the cached callback connections.
 */
package app.discovery;

import app.channel.DefaultWrappedTransport;
import app.channel.InternalChannel;
import app.channel.SecurityProvider;
import app.channel.WrappedTransport;
import app.device.rpc.ConnectionInfo;
import app.device.rpc.DescriptionFilter;
import app.device.rpc.Device;
import app.device.rpc.DeviceCallback;
import app.device.rpc.DiscoveryHandler;
import app.device.rpc.DeviceServices;
import app.device.rpc.DiscoveryProcessor;
import app.device.rpc.DiscoveryProtocol;
import app.device.rpc.Explorer;
import app.device.rpc.ServiceUpdates;
import app.net.socket.Transport;
import app.net.socket.TransportException;
import rpc.RpcException;
import rpc.RpcProcessor;
import app.server.TransportContext;
import app.service.HostedService;
import app.util.ConnectionHelper;
import app.util.DefaultDescriptionFilter;
import app.util.DeviceUtils;
import app.util.Log;
import util.Threads;
import app.verifier.ConnectivityVerifier;
import app.verifier.DeviceFoundVerifier;
import app.verifier.DeviceLostVerifier;
import app.cymeren.StringHelper;
import platform.core.PlatformManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RegistrarService extends HostedService implements DiscoveryHandler {

	/**
	 * Route ids treated as system channels, filled with two entries by the static initializer;
	 * shouldNotifyCallback suppresses a notification when the origin device still has a route on
	 * any of them.
	 */
	public static final Set<String> systemChannels = new HashSet<String>();

	/**
	 * Shared factory handed to the callback cache when storeDevice adds a listener; its monitor
	 * also guards serviceIdCounter in createDevice.
	 */
	public static DiscoveryProtocol.Client.ClientFactory clientFactory = new DiscoveryProtocol.Client.ClientFactory();

	/**
	 * Sequence number for generated callback service names. createDevice reads and increments it
	 * inside synchronized(clientFactory), because volatile alone does not make the read-then-add
	 * atomic and two callers could otherwise get the same number.
	 */
	public static volatile long serviceIdCounter = 0;
	public static Explorer defaultDescription = DeviceUtils.createRegistrarDescription();

	/**
	 * Template for every callback service built by createDevice; the static block sets its access
	 * level and version to 1.
	 */
	public static Explorer systemDescription;

	public ServiceDelta pendingDevices = new ServiceDelta();

	/**
	 * Devices and their services; the listing and search methods lock this store object itself
	 * while they walk its entries.
	 */
	public DeviceStore deviceRegistry = new DeviceStore();
	/**
	 * Descriptions declared ahead of registration, keyed by service name. For such a name,
	 * createExplorer requires the caller's package to equal the item's title and registers the
	 * item's description instead of the caller's, and resolveExplorerName consults this map before
	 * serviceEntries.
	 */
	public Map<String, DescribedItem> serviceCallbacks = new ConcurrentHashMap<String, DescribedItem>();
	public Map<String, DiscoveryItem> serviceHandlers = new ConcurrentHashMap<String, DiscoveryItem>();
	/**
	 * Names in this map can be neither created by createExplorer nor removed by deleteExplorer.
	 */
	public Map<String, Explorer> systemServiceNames = new ConcurrentHashMap<String, Explorer>();
	/**
	 * Services registered through createExplorer without a declared item; findExplorers appends
	 * them when asked about the local device.
	 */
	public Map<String, Explorer> localServices = new ConcurrentHashMap<String, Explorer>();
	/**
	 * One ServiceRecord per service name; put replaces the record on re-registration, so only the
	 * latest channel list and app id are kept.
	 */
	public Map<String, ServiceRecord> serviceEntries = new ConcurrentHashMap<String, ServiceRecord>();
	/**
	 * Plain HashSet, so every access must hold its own monitor, as deleteExplorer does.
	 */
	public Set<String> pendingRemovals = new HashSet<String>();

	/**
	 * Listener connections for the discovery and update interfaces; removeDevice drops its entries
	 * whose string keys contain an app id.
	 */
	public CallbackConnectionCache invokeCallbackPeerUpdates = new CallbackConnectionCache(
			new Class[]{DiscoveryProtocol.class, ServiceUpdates.class});

	public EndpointDiscoveryService listenerManager;

	public ExplorerRegistry discoveryManager;
	/** The explorer registry, under the name the endpoint service reads it by. */
	public ExplorerRegistry registry;
	/**
	 * Written by startService and stopService and read by announceDiscoveryRecords, all
	 * synchronized on this instance.
	 */
	public boolean started;

	static {
		systemDescription = new Explorer();
		systemDescription.accessLevel = 1;
		systemDescription.version = 1;

		systemChannels.add("inet");
		systemChannels.add("cloud");
	}

	@Override
	public Class<?>[] getRequiredServiceClasses() {
		return new Class[]{DiscoveryProtocol.class, ServiceUpdates.class};
	}

	@Override
	public RpcProcessor getRpcProcessor() {
		// A fresh processor per call; it dispatches incoming RPCs to this instance, which
		// getRpcTarget also returns.
		return new DiscoveryProcessor<RegistrarService>(this);
	}

	@Override
	public Object getRpcTarget() {
		return this;
	}

	public RegistrarService() {
		// The endpoint service must exist before the registry, because the registry constructor
		// receives it.
		this.listenerManager = new EndpointDiscoveryService(this, this.invokeCallbackPeerUpdates);
		
		
		this.discoveryManager = new ExplorerRegistry(this, listenerManager);
		this.registry = this.discoveryManager;

		this.started = false;
	}

	@Override
	public synchronized void initialize() {
	}

	/**
	 * Marks the service running, which announceDiscoveryRecords requires, and then starts the
	 * explorer registry.
	 */
	@Override
	public synchronized void startService() {
		started = true;
		discoveryManager.start();
	}

	/**
	 * Returns list of the locally registered services
	 * 
	 * @throws RpcException
	 */
	@Override
	public List<Explorer> listExplorers() throws RpcException
	{
		return deviceRegistry.getLocalServices();
	}
	
	
	@Override
	public ConnectionInfo getExplorer(String explorerId) throws RpcException
	{
		// Selection 2 resolves the id against the DiscoveryManager2 cache in getEntryInfo and
		// throws if it is absent.
		return getEntryInfo(explorerId, 2);
	}

	@Override
	public ConnectionInfo getExplorerInfo(String uuid) throws RpcException
	{
		// Selection 1 resolves the uuid through getDevice, which throws for an unknown device.
		return getEntryInfo(uuid, 1);
	}

	@Override
	public List<String> listExplorerIds() throws RpcException
	{
		return discoveryManager.getExplorerIds();
	}

	/**
	 * Uses the local device as the origin of the removal notice. A null local device or
	 * description is only logged, system service names are never removed, and callbacks are told
	 * only when a ServiceRecord existed for the name.
	 */
	@Override
	public void deleteExplorer(final Explorer desc) throws RpcException {
		final Device localDevice = DeviceUtils.getLocalDevice(true);
			

		if ((localDevice == null
				|| desc == null)) {
			Log.error("RegistrarService","Invalid service input for registerServiceInternal. localDevice: "
					+ (localDevice == null ? "nullDevice" : localDevice.uuid)
			        + ", description : " + (desc == null ? "nullDescription" : desc.name),null);
			return;
		}

		final String sid = desc.name;

		Log.info("RegistrarService","Trying to deRegister " + sid,null);
		if (systemServiceNames.containsKey(sid)) {
			Log.info("RegistrarService","Don't deregister system service=" + sid,null);
			return;
		}

		synchronized(pendingRemovals) 
		{
			pendingRemovals.remove(sid);
		}

		localServices.remove(sid);
		// The removed record's stored description is what listeners receive, not the description
		// passed in.
		final ServiceRecord sr = serviceEntries.remove(sid);

		Log.info("RegistrarService","remove service from discovery manager, sid=" + sid,null);

		if (sr != null) {
			// Runs through invokeCallbacks, which holds this instance's monitor and invokes each
			// DiscoveryProtocol listener. Thrift exceptions are rethrown as RpcException, while a
			// failed connection is only logged.
			invokeCallbacks(DiscoveryProtocol.class, new ConnectionHelper.ConnectCallback() {
				@Override
				public void connected(Object client) throws RpcException {
					try {
						((DiscoveryProtocol.DiscoveryCallback)client).serviceRemoved(localDevice, sr.description, null);
					} catch (org.apache.thrift.TException e) {
						throw RpcException.of(e);
					}
				}

				@Override
				public void connectFailure(int code) throws RpcException 
				{
					Log.error("RegistrarService","Failed to connect to callback: " + code,null);
				}});
		}

	}

	/**
	 * Prefers the declared item's title. Otherwise it returns the app id recorded at registration,
	 * and it throws when the id appears in neither map.
	 */
	@Override
	public String resolveExplorerName(String explorerId) throws RpcException
	{
		DescribedItem item = this.serviceCallbacks.get(explorerId);
		if (item != null)
		{
			return item.getTitle();
		}

		ServiceRecord record = serviceEntries.get(explorerId);

		if (record == null)
		{
			throw new RpcException("Unable to get AppId for service: " + explorerId);
		}

		return record.appId;
	}

	/**
	 * Builds a callback service whose only channel is serviceId. With counter 7 and name "ui" the
	 * service is named "wlink_cb_7_ui", and with a null or empty name it is "wlink_cb_7". It is
	 * recorded in serviceEntries and under the local device in deviceRegistry, and the returned
	 * callback carries serviceId as its channel id.
	 */
	@Override
	public DeviceCallback createDevice(String name, final String serviceId, int accessLevel, short version, int security) throws RpcException
	{		
		ArrayList<String> channels = new ArrayList<String >();
		channels.add(serviceId);

		Explorer desc = new Explorer(systemDescription);
		long counter;
		// the counter is guarded by the client factory instance
		synchronized (clientFactory) {
			counter = serviceIdCounter;
			serviceIdCounter += 1;
		}
		desc.name = "wlink_cb_" + counter
				+ (StringHelper.isEmpty(name) ? "" : ("_" + name));
		desc.accessLevel = accessLevel;
		// The isSet slots mark which optional fields carry values: slot 0 for access level, 3 for
		// version and 1 for security.
		desc.isSet[0] = true;
		desc.version = version;
		desc.isSet[3] = true;
		desc.security = security;
		desc.isSet[1] = true;

		// The owner is the app behind the current RPC transport, or the platform package for an
		// in-process call.
		String caller = getCallerPackage();

		registerServiceEntry(channels, desc, caller);

		deviceRegistry.putService(desc, DeviceUtils.getLocalDevice(false));

		DeviceCallback connectionInfo = new DeviceCallback(
				DeviceUtils.getLocalDevice(true), desc);

		connectionInfo.commChannelId = serviceId;

		return connectionInfo;
	}

	/**
	 * Removes both the record and the local device's entry for the id; saveDevice calls this with
	 * the callback service's name.
	 */
	public void unregisterServiceById(String id)
	{
		serviceEntries.remove(id);
		deviceRegistry.removeService(DeviceUtils.getLocalDeviceUuid(), id);
	}

	@Override
	public Explorer getDefaultDescription()
	{
		return defaultDescription;
	}

	/**
	 * Rejects, in this order, a null description, a system service name, a callback-style name and
	 * a security demand the platform cannot meet. It returns the description that was actually
	 * registered, which for a declared item is the item's own description.
	 */
	@Override
	public Explorer createExplorer(Explorer desc, List<String> channelIds) throws RpcException {
		if (desc == null) {
			throw new RpcException("Cannot register null service description");
		}

		if (systemServiceNames.containsKey(desc.name)) 
		{
			throw new RpcException(
					"Cannot register taken system service names. Service name :"
							+ desc.name);
		}

		if (DeviceUtils.isCallbackService(desc)) 
		{
			throw new RpcException(
					"Cannot register service with callback name. Service name :"
							+ desc.name);
		}
		
		// For example, security 0 with access level 2 needs no provider, while security 0 with
		// access level 3, or any nonzero security, requires the SecurityProvider feature.
		boolean securityNotRequired = desc.security == 0
				&& (desc.accessLevel == 0 || desc.accessLevel == 1 || desc.accessLevel == 2);
		
		if (!securityNotRequired
				&& !PlatformManager.getInstance().hasFeature(SecurityProvider.class)
		)
		{
			throw new RpcException(
					"Security not supported, cannot register service requiring Security");
		}

		if (serviceCallbacks.containsKey(desc.name)) 
		{

			DescribedItem item = serviceCallbacks.get(desc.name);

			String callerPackage = getCallerPackage();

			boolean callerMatches =  (callerPackage!= null) && callerPackage.equals(item.getTitle());

			if (!callerMatches) 
			{

				throw new RpcException(
						"Can't register service, caller registering the service is different from the service parsed from whisperplay.xml");
			}

			// The caller's description is discarded here, and the entry is owned by the item's
			// title rather than by the caller's package.
			desc = item.getDescription();
			registerServiceEntry(channelIds, desc, item.getTitle());

			// notifyAll requires holding the item's monitor; threads waiting on the item wake only
			// after its record is in serviceEntries.
			synchronized (item) 
			{
				item.notifyAll();
			}
		}
		else
		{
			// Only undeclared services have their flags sanitized and are added to localServices.
			desc.flags = DeviceUtils.sanitizeFlags(desc.flags, "RegistrarService");

			localServices.put(desc.name, desc);
			registerServiceEntry(channelIds, desc, getCallerPackage());
		}

		return desc;
	}


	/**
	 * TransportContext holds the transport serving the current thread's RPC, if any. Its app id
	 * names the remote caller, and when no transport is bound the call is taken to come from this
	 * platform's own package.
	 */
	public final String getCallerPackage() 
	{
		String caller = null;

		Transport callerTransport = TransportContext.currentTransport.get();					
		if (callerTransport != null)
		{
			caller = callerTransport.getAppId();
		}
		else
		{
			caller = PlatformManager.getInstance().getPackageName();
		}

		return caller;
	}

	/**
	 * Channels must be non-null, and each id is compared with equals against the platform's local
	 * channel id. For example, ["inet", <local id>] gives hasLocalRoute true and ["inet"] gives
	 * false. An existing record with the same name is overwritten.
	 */
	public final void registerServiceEntry(List<String> channels,
			Explorer desc, String appId) 
	{

		Log.info("RegistrarService",String.format("Registering service %s from package %s", desc.name, appId),null);

		boolean hasLocalRoute = false;

		String localServiceId = PlatformManager.getInstance().getLocalChannelId();

		for (String channelId : channels) 
		{
			if (channelId.equals(localServiceId)) 
			{
				hasLocalRoute = true;
				break;
			}
		}

		serviceEntries
		.put(desc.name, new ServiceRecord(desc, channels, hasLocalRoute, appId));

	}

	/**
	 * Holds what getServiceTransport and resolveExplorerName need about a registration: the
	 * description, the channel list as given (kept by reference), whether the local channel is
	 * among them, and the owning app id.
	 */
	public static class ServiceRecord 
	{
		public Explorer description;

		public List<String> channels;

		public boolean hasLocalChannel;

		public String appId;

		public ServiceRecord(Explorer desc,
				List<String> channels, boolean hasLocalRoute, String appId) {
			this.description = desc;
			this.channels = channels;
			this.hasLocalChannel = hasLocalRoute;
			this.appId = appId;
		}
	}

	/**
	 * Clears local records and pending changes and closes the cached listener connections; the
	 * explorers themselves are stopped by stopDiscovery.
	 */
	@Override
	public synchronized void stopService() {
		Log.info("RegistrarService","Stopping Register Service",null);

		started = false;

		// clear out local service entries
		serviceEntries.clear();
		pendingDevices.reset();

		this.invokeCallbackPeerUpdates.closeAll();
	}

	/**
	 * Does nothing until startService has run; clearPrevious is passed straight to the registry's
	 * announce.
	 */
	public synchronized void announceDiscoveryRecords(boolean clearPrevious) 
	{
		Log.debug("RegistrarService","announce discovery records: started=" + started + ",force=" + clearPrevious,null);
		
		if (started) 
		{
			this.discoveryManager.announce(clearPrevious);
		}
	}

	/**
	 * Records provider to id list in the store's exporterProviders, plus a reverse index from each
	 * id to the provider in providerExporters. A later call that lists an already indexed id
	 * overwrites that id's provider. Null arguments are logged and then rejected with
	 * IllegalArgumentException.
	 */
	@Override
	public void setExplorerIds(Explorer provider,
			List<String> dataRequester)
	{
		RegistrarStore store = RegistrarStore.getInstance();
		Log.info("RegistrarStore","Associate data exporter :" + provider,null);
		if (dataRequester == null || provider == null) {
			throw new IllegalArgumentException("Data Provider or Data Exporter cannot be null");
		}
		((Map) store.exporterProviders).put(provider, dataRequester);
		for (String providerId : dataRequester) {
			Log.info("RegistrarStore","Adding data provider :" + providerId,null);
			((Map) store.providerExporters).put(providerId, provider);
		}
	}


	@Override
	public List<Explorer> findExplorers(Device device) 
	{
		// For the local device, locally registered services are appended without route filtering.
		// For any other device, the stored list is passed through DeviceStore.filterServices
		// against that device.
		List<Explorer> services = deviceRegistry.getServices(device.uuid);

		boolean checkRoutes = !DeviceUtils.isLocalDevice(device);

		if (!checkRoutes) { // local device, ignore routes
			services.addAll(localServices.values());
		} else {
			services = DeviceStore.filterServices(services, device);
		}

		return services;
	}

	/**
	 * Undoes setExplorerIds for the provider: it drops each reverse-index id and then the provider
	 * entry, and returns early when the provider is unknown.
	 */
	@Override
	public void registerExplorer(Explorer provider) 
	{
		RegistrarStore store = RegistrarStore.getInstance();
		Log.info("RegistrarStore","removeDataExporter :" + provider,null);
		if (!((Map) store.exporterProviders).containsKey(provider)) {
			return;
		}
		for (String providerId : (List<String>) ((Map) store.exporterProviders).get(provider)) {
			((Map) store.providerExporters).remove(providerId);
		}
		((Map) store.exporterProviders).remove(provider);
	}


	@Override
	public List<DeviceServices> listDevices() throws RpcException 
	{
		DeviceStore store = deviceRegistry;
		ArrayList<DeviceServices> devices;
		// The snapshot is built under the store's lock, so the returned list is not affected by
		// later changes to the entries map.
		synchronized (store) {
			devices = new ArrayList<DeviceServices>();
			for (DeviceEntry entry : store.entries.values()) {
				devices.add(new DeviceServices(entry.getDevice(), entry.getServices()));
			}
		}
		return devices;
	}

	@Override
	public List<DeviceServices> listExplorerInfos() 
	{
		DeviceStore store = deviceRegistry;
		synchronized (store) {
			ArrayList<DeviceServices> devices = new ArrayList<DeviceServices>();
			for (Map.Entry<String, DeviceEntry> entry : store.entries.entrySet()) {
				Device device;
				synchronized (store) {
					// toDevice may return null for an entry, and such devices are left out; the
					// kept ones carry only the services that pass filterServices for them.
					device = store.toDevice(entry, true);
				}
				if (device != null) {
					List<Explorer> services = entry.getValue().getServices();
					devices.add(new DeviceServices(device, DeviceStore.filterServices(services, device)));
				}
			}
			return devices;
		}
	}


	@Override
	public List<Device> findDevices(DescriptionFilter filter) throws RpcException 
	{
		// A null filter is replaced by a default one, so the checks below always have fields to
		// read.
		if (filter == null) {
			filter = new DefaultDescriptionFilter(null);
		}

		// Hidden devices are included only when presence slot 0 and unavailable are both true;
		// otherwise getDevice(true) drops them.
		boolean includeHidden = filter.presence[0]
		                                        && filter.unavailable;

		DeviceStore store = deviceRegistry;
		String sid = filter.sid;
		boolean excludeHidden = !includeHidden;
		List<Device> results;
		synchronized (store) {
			results = new ArrayList<Device>();
			for (Map.Entry<String, DeviceEntry> entry : store.entries.entrySet()) {
				DeviceEntry value = entry.getValue();
				Device device = value.getDevice(excludeHidden);
				if (device == null) {
					continue;
				}
				// An empty sid matches every device; a non-empty sid keeps only devices whose
				// entry holds that service and whose access level lets them reach it.
				if (StringHelper.isEmpty(sid)) {
					results.add(device);
					continue;
				}
				Explorer service;
				synchronized (value) {
					// While hidden devices are excluded, an offline entry's services are ignored
					// even if its device was returned.
					if (!excludeHidden || value.isOnline()) {
						service = value.services.get(sid);
					} else {
						service = null;
					}
				}
				if (service != null && DeviceUtils.isAccessible(service, DeviceUtils.getAccessLevel(device))) {
					results.add(device);
				}
			}
		}
		return results;
	}

	@Override
	public List<Explorer> searchExplorers(DescriptionFilter filter) throws RpcException 
	{
		Device device = filter.device;
		if (device == null) {
			throw new RpcException("Device cannot be null");
		}

		// The result has at most one element, and it is empty when the device has no service with
		// the filter's sid.
		ArrayList<Explorer> services = new ArrayList<Explorer>(1);
		String uuid = device.uuid;
		Explorer service = deviceRegistry.findService(uuid, filter.sid);
		if (service != null) {
			services.add(service);
		} else {
			Log.debug("RegistrarService","service can't be found on device=" + uuid + ", sid=" + filter.sid,null);
		}
		return services;
	}

	@Override
	public Device getDevice(String uuid) throws RpcException {
		// Throws instead of returning null, so callers such as getEntryInfo never see a missing
		// device.
		Device device = deviceRegistry.getRecord(uuid, true);

		if (device == null) 
		{
			throw new RpcException("No device found with the input uuid="
					+ uuid);
		}

		return device;
	}

	@Override
	public void updateDevice(DeviceCallback connInfo) throws RpcException {
		try {

			// Only connections the cache reports as local are removed; an IllegalArgumentException
			// from the cache is logged instead of being propagated.
			if (invokeCallbackPeerUpdates.isLocal(connInfo)) {

				String key = CallbackConnectionCache.keyOf(connInfo);

				invokeCallbackPeerUpdates.removeKey(key);

			}
		} catch (IllegalArgumentException e) {
			Log.warning("RegistrarService","Illegal remove listener argument: "
					+ DeviceUtils.describe(connInfo) + " Reason:"
					+ e.getMessage(),null);
		}
	}

	@Override
	public void storeDevice(DeviceCallback connInfo) throws RpcException {
		try {
			// Registers the listener for DiscoveryProtocol with the shared factory, and logs
			// instead of throwing on an argument error.
			invokeCallbackPeerUpdates.addConnection(connInfo,
					clientFactory,
					DiscoveryProtocol.class);
		} catch (IllegalArgumentException e) {
			Log.warning("RegistrarService","Illegal add listener argument: "
					+ DeviceUtils.describe(connInfo) + " Reason:"
					+ e.getMessage(),null);
		}
	}

	@Override
	public void updateDevices(List<Device> devices) throws RpcException {
		try 
		{
			// Any exception from the registry is logged, so callers never receive a failure from
			// this method.
			discoveryManager.updateDevices(devices);
		} 
		catch (Exception e) 
		{
			Log.error("RegistrarService","Exception in Connectivity Verifier", e);
		}
	}


	@Override
	public void updateExplorer(Explorer data, List<String> explorerIds,
			boolean clientSide) throws RpcException {

		try {
			// An IllegalStateException becomes an RpcException when specific explorer ids were
			// given, and is only logged for a null list, which means a full search.
			this.discoveryManager.searchDevices(explorerIds,clientSide);
		} catch (IllegalStateException e) {
			//a failure of a full search (no explorer ids given) is only logged
			if (explorerIds != null) {
				throw new RpcException("Search for all devices on explorers failed",e);
			} else {
				Log.info("RegistrarService","Full search on SearchAll that ran into a problem on an individual explorer: " + e.getMessage(),null);
			}
		}
	}

	@Override
	public void removeExplorers(List<String> explorerIds)
			throws RpcException {
		try {
			this.discoveryManager.cancelSearch(explorerIds);
		} catch (IllegalStateException e) {
			// Any IllegalStateException from cancelling becomes an RpcException for the caller.
			throw new RpcException("Fail to cancel search on explorers",e);
		}

	}

	@Override
	public void attachExplorer(Explorer desc, List<String> explorerIds)
			throws RpcException {
		for (String explorerId : explorerIds) {
		}

		// Attaching amounts to a client-side search on the given explorers.
		updateExplorer(desc, explorerIds, true);
	}

	@Override
	public void configureDiscovery(boolean isDiscoverable, int channelLimit, List<String> explorerIds)
			throws RpcException {
		// explorerIds must be non-null, because the log line copies it into a HashSet before
		// anything else runs.
		Log.debug("RegistrarService","set discoverable=" + isDiscoverable
				+ ", explorers=" + (new HashSet<String>(explorerIds)),null);
		try {
			// Either branch builds a runnable for the chosen explorers and hands it to the
			// registry's executor, with a label for logs, instead of toggling discoverability on
			// the calling thread.
			if (isDiscoverable) {
				Set<DiscoveryProvider> explorers = discoveryManager.toExplorerSet(explorerIds);
				Runnable startable = discoveryManager.toDiscoverable(explorers, true);
				discoveryManager.execute(startable,"Start discoverable");
			} else {
				Set<DiscoveryProvider> explorers = discoveryManager.toExplorerSet(explorerIds);
				Runnable stoppable = discoveryManager.toDiscoverable(explorers, false);
				discoveryManager.execute(stoppable,"Stop discoverable");
			}
		} catch (IllegalStateException e) {
			throw new RpcException("Fail to change discoverability of the explorers",e);
		}

	}

	/**
	 * Runs in three stages: it stops every explorer, logging failures and carrying on; it resets
	 * DiscoveryManager2's excluded ids to the two system channels and flushes under that manager's
	 * lock; and it stops the connectivity verifier only if it is still running.
	 */
	public void stopDiscovery() {
		Log.debug("RegistrarService","stop discovery",null);
		ExplorerRegistry registry = this.discoveryManager;
		Log.debug("DiscoveryManager","Stopping explorers",null);
		for (DiscoveryProvider explorer : registry.getExplorers()) {
			if (explorer != null) {
				try {
					explorer.stop(false);
				} catch (Throwable e) {
					Log.debug("DiscoveryManager","Fail to stop the explorer",e);
				}
			}
		}

		DiscoveryManager2 manager2 = registry.discoveryManager2;
		Log.info("DiscoveryManager2","stop",null);
		synchronized (manager2.lock) {
			manager2.excludedServiceIds.clear();
			manager2.excludedServiceIds.add("inet");
			manager2.excludedServiceIds.add("cloud");
			manager2.flushChanges();
		}

		ConnectivityVerifier verifier = registry.connectivityVerifier;
		if (!verifier.started) {
			Log.warning("ConnectivityVerifier","Already stopped, don't stop again",null);
		} else {
			verifier.started = false;
			DeviceLostVerifier lostVerifier = verifier.deviceLostVerifier;
			// For each sub-verifier, the dispatcher is interrupted and awaited for at most
			// JOIN_TIMEOUT, and then the executor is shut down under the verifier's monitor.
			synchronized (lostVerifier) {
				Thread dispatcher = lostVerifier.dispatcherThread;
				if (dispatcher != null) {
					dispatcher.interrupt();
					try {
						lostVerifier.dispatcherThread.join(DeviceLostVerifier.JOIN_TIMEOUT);
					} catch (InterruptedException e) {
						Log.warning("DeviceLostVerifier","Interrupted while waiting for dispatcher to quit",null);
						// Restores the interrupt flag that the caught exception cleared, so the
						// caller can still see it.
						Thread.currentThread().interrupt();
					}
				}
				lostVerifier.executor.shutdown(DeviceLostVerifier.SHUTDOWN_TIMEOUT, DeviceLostVerifier.JOIN_TIMEOUT);
			}
			DeviceFoundVerifier foundVerifier = verifier.deviceFoundVerifier;
			synchronized (foundVerifier) {
				Thread dispatcher = foundVerifier.dispatcherThread;
				if (dispatcher != null) {
					dispatcher.interrupt();
					try {
						foundVerifier.dispatcherThread.join(DeviceFoundVerifier.JOIN_TIMEOUT);
					} catch (InterruptedException e) {
						Log.warning("DeviceFoundVerifier","Interrupted while waiting for dispatcher to quit",null);
						Thread.currentThread().interrupt();
					}
				}
				foundVerifier.executor.shutdown(DeviceFoundVerifier.SHUTDOWN_TIMEOUT, DeviceFoundVerifier.JOIN_TIMEOUT);
			}
		}
	}

	@Override
	public void removeDevice(String appId) 
	{
		// The app id is matched as a substring of each record name and each cache key; for
		// example, "abc" matches "wlink_cb_3_abc". Iterating the ConcurrentHashMap key set
		// tolerates the removals made inside the loop.
		Log.info("RegistrarService","cymerenConsumerInit: " + appId,null);

		for (String id : this.serviceEntries.keySet()) 
		{
			if (id.contains(appId))
			{
				Log.info("RegistrarService","Cleaning up callback with id :"+id,null);
				serviceEntries.remove(id);
				deviceRegistry.removeService(DeviceUtils.getLocalDeviceUuid(), id);
			}
		}


		Log.info("RegistrarService","Removing all callbacks for app="+appId,null);
		CallbackConnectionCache cache = this.invokeCallbackPeerUpdates;
		Log.debug("CallbackConnectionCache","removing device callbacks for: " + appId,null);
		if (!StringHelper.isEmpty(appId)) {
			// Keys are copied into a list under the write lock so that removeKey can change the
			// map while the loop runs.
			cache.lock.writeLock().lock();
			try {
				for (String key : new ArrayList<String>(cache.connections.keySet())) {
					if (key.contains(appId)) {
						cache.removeKey(key);
					}
				}
			} finally {
				cache.lock.writeLock().unlock();
			}
		}
	}

	@Override
	public void saveDevice(DeviceCallback connInfo) throws RpcException 
	{
		// Unregisters the callback service that the connection info names.
		unregisterServiceById(connInfo.callbackService.name);
	}

	/**
	 * Selection 1 looks the device up through getDevice, selection 2 copies it from the
	 * DiscoveryManager2 cache under that cache's read lock, and any other value leaves the
	 * destination null. The hash covers local services and is computed under the device registry's
	 * lock.
	 */
	public final ConnectionInfo getEntryInfo(String uuid, int selection) throws RpcException
	{

		ConnectionInfo info = new ConnectionInfo();

		Device sourceDevice = DeviceUtils.getLocalDevice(true);


		info.connectionInfoVersion = 0;
		info.isSet[0] = true;
		info.source = sourceDevice;

		Device dest = null;

		switch (selection) 
		{
		case 1:
			dest = getDevice(uuid);
			break;

		case 2:
			DiscoveryManager2.Cache cache = discoveryManager.discoveryManager2.cache;
			synchronized (cache.readLock) {
				DiscoveryManager2.Cache.Entry entry = cache.entries.get(uuid);
				if (entry != null) {
					dest = new Device(entry.device);
				}
			}
			if (dest == null) {
				throw new RpcException("No device in DM2 with uuid=" + uuid);
			}
			break;
		default:
			break;

		}
		info.destination = dest;

		String servicesHash;
		synchronized (deviceRegistry) {
			servicesHash = DeviceStore.computeHash(deviceRegistry
					.getLocalServices());
		}

		info.sourceServicesHash = servicesHash;

		return info;
	}

	public Transport getServiceTransport(
			String callbackForChannelId) throws TransportException {
		ServiceRecord callbackRecord = this.serviceEntries.get(callbackForChannelId);

		// An unregistered id yields null instead of an exception.
		if (callbackRecord == null) 
		{
			Log.error("RegistrarService","Service Id is not registered :" + callbackForChannelId,null);
			return null;
		}

		InternalChannel localChannel = null;

		// With a local route the platform's local channel is tried first; otherwise the record's
		// channels are tried in list order and the first one the platform resolves is used.
		if (callbackRecord.hasLocalChannel) {
			String localRouteId = PlatformManager.getInstance().getLocalChannelId();
			localChannel = PlatformManager.getInstance().getInternalChannel(null, localRouteId);

			if (localChannel == null) {
				localChannel = null;
			}
		}

		if (localChannel == null) {
			for (String routeId : callbackRecord.channels) {
				localChannel = PlatformManager.getInstance().getInternalChannel(null, routeId);
				if (localChannel != null) {
					break;
				}
			}
		}

		Log.debug("RegistrarService","Obtained internal channel :"+localChannel.getName(),null);

		Transport serviceTransport = null;

		// The record's security level decides between a secure and a plain transport on the chosen
		// channel.
		if (DeviceUtils.useSecureTransport(callbackRecord.description.security)) {
			serviceTransport = localChannel.openSecureTransport(callbackForChannelId, 0);
		} else {
			serviceTransport = localChannel.openTransport(callbackForChannelId, 0);
		}

		// Transports that are already wrapped are returned as they are. Others get the security
		// provider's wrapper when the service requires security and the feature exists, and the
		// default wrapper otherwise.
		if (serviceTransport != null && !(serviceTransport instanceof WrappedTransport)) {
			Log.debug("RegistrarService","Wrapping internal transport for: " + callbackRecord.description,null);

			boolean requiresReliability = DeviceUtils
					.requiresSecurity(callbackRecord.description.security);
			boolean hasReliableServiceImpl = PlatformManager.getInstance().hasFeature(SecurityProvider.class);

			if (requiresReliability && hasReliableServiceImpl) {
				SecurityProvider reliableTransportBuilder = PlatformManager.getInstance().getFeature(
						SecurityProvider.class);
				serviceTransport = reliableTransportBuilder
						.wrapTransport(serviceTransport, null, null, null,
								null, null, null, null,
								0, null, null, null);
			} else {
				serviceTransport = new DefaultWrappedTransport(
						serviceTransport, null, null, null, null,
						true, null, null, null, null, true, null,
						0, null, null, null);
			}
		}

		return serviceTransport;
	}

	@Override
	public void clearAll() throws RpcException {
		// Keeps only the local device's entry in the store and then restarts the search on every
		// registered explorer, so remote devices are found again.
		ExplorerRegistry registry = this.discoveryManager;
		Log.debug("DiscoveryManager","clearExternalDevices()",null);
		DeviceStore store = registry.deviceStore;
		//delete all devices except this device
		synchronized (store) {
			String localUuid = DeviceUtils.getLocalDeviceUuid();
			DeviceEntry localEntry = store.entries.remove(localUuid);
			store.entries.clear();
			store.entries.put(localUuid, localEntry);
		}

		for (String explorerId : registry.getExplorerIds()) 
		{
			DiscoveryProvider discoveryProvider = registry.getExplorer(explorerId);
			if (discoveryProvider != null) {
				discoveryProvider.startSearch();
			}
		}
	}

	/**
	 * Synchronized on this instance, the same monitor invokeServiceRemovedCallback holds, so
	 * deliveries from the two methods do not interleave.
	 */
	public synchronized void invokeCallbacks(
			Class serviceInterface, ConnectionHelper.ConnectCallback callback) {
		Set<DeviceCallback> callbacks = invokeCallbackPeerUpdates.getCallbacksFor
				(serviceInterface);

		Log.debug("RegistrarService","Invoke callback, number of callbacks=" + callbacks.size(),null);

		for (DeviceCallback callbackConn : callbacks) {
			invokeCallbackPeerUpdates.invoke(callbackConn, callback);
		}
	}



	/**
	 * Accepts only a device that has a uuid and exactly one route; every other case is counted
	 * under its own metric and logged.
	 */
	public void onDeviceFoundFromConnection(Device device,
			String id) {
		ExplorerRegistry registry = this.discoveryManager;
		Log.Metric.Type counterType = Log.Metric.Type.COUNTER;
		boolean valid = false;
		DiscoveryProvider explorer = null;
		if (device == null) {
			Log.metric(null, "DEVICE_FROM_CONNECTION_NULL", counterType, 1.0);
			Log.warning("DiscoveryManager","Remote device is null",null);
		} else if (device.uuid == null) {
			Log.metric(null, "DEVICE_FROM_CONNECTION_NO_UUID", counterType, 1.0);
			Log.warning("DiscoveryManager","Remote device has no UUID",null);
		} else if (device.routeCount() == 0) {
			Log.metric(null, "DEVICE_FROM_CONNECTION_NO_ROUTES", counterType, 1.0);
			Log.warning("DiscoveryManager","Remote device has no routes :" + device.uuid,null);
		} else if (device.routeCount() != 1) {
			Log.metric(null, "DEVICE_FROM_CONNECTION_MULTIPLE_ROUTES", counterType, 1.0);
			Log.warning("DiscoveryManager","Remote device has multiple routes :" + DeviceUtils.routesToString(device),null);
		} else {
			valid = true;
		}

		if (valid) {
			// The single route's channel selects the explorers that could have produced the
			// device.
			String channel = device.routes.keySet().iterator().next();
			HashSet<DiscoveryProvider> explorers = (HashSet<DiscoveryProvider>) registry.getExplorersForChannel(channel);
			if (explorers.size() == 0) {
				Log.info("DiscoveryManager","Could not process device found from connection as channel :" + channel
						+ " is not related to any explorer.",null);
			} else {
				// on inet, prefer the mdns explorer when several explorers share the channel
				if (explorers.size() > 1 && "inet".equals(channel)) {
					// Stops at the explorer named "mdns"; if none has that name, the loop leaves
					// explorer set to the last one iterated.
					Iterator<DiscoveryProvider> iterator = explorers.iterator();
					while (iterator.hasNext()) {
						explorer = iterator.next();
						if ("mdns".equals(explorer.getName())) {
							break;
						}
					}
				} else {
					explorer = explorers.iterator().next();
				}
				// The service exchange runs on its own named thread, so the caller is not blocked
				// by it.
				Threads.runNamed("DiscoveryManager_SvcExchng",
						registry.new ServiceExchangeTask(device, explorer, id, channel, null));
			}
		}
	}


	/**
	 * A null service or an explorer with a null name is only logged. Each DiscoveryProtocol
	 * listener otherwise receives the same ServiceRemovedCallback, subject to
	 * shouldNotifyCallback.
	 */
	public void invokeServiceRemovedCallback(DiscoveryProvider discoveryProvider,
			Explorer service, final Device origin) {
		if (service == null) {
			StringBuffer bf = new StringBuffer();
			if (service == null)
				bf.append(" Description");
			Log.error("RegistrarService","Illegal arguments to serviceLost:" + bf.toString(),null);
			return;
		} 
		String scheme = discoveryProvider.getName();
		if (scheme == null) {
			Log.error("RegistrarService","Invalid service input for invokeServiceRemovedCallback. device: " + origin.uuid + ", description : " + service.name,null);
			return;
		}


		final ServiceRemovedCallback client = new ServiceRemovedCallback(
				this, origin, service, scheme);
		final String originDeviceId = origin.uuid;
		final String name = service.name;

		synchronized (this) {
			Set<DeviceCallback> callbacks = invokeCallbackPeerUpdates
					.getCallbacksFor(DiscoveryProtocol.class);
			for (final DeviceCallback callback : callbacks) {
				// The decision depends only on the origin device and the service name, so it is
				// the same for every listener in the loop.
				if (!shouldNotifyCallback(originDeviceId, name)) {
					Log.debug("RegistrarService","Registrar callback skipped, callback="
							+ DeviceUtils.describe(callback) + " for device :"
							+ originDeviceId,null);
					continue;
				}
				invokeCallbackPeerUpdates.invoke(callback, client);
			}
		}
	}

	// For aiv services, check the latest device routes: if no system channels
	// are present return true, if a system channel is present return false
	public final boolean shouldNotifyCallback(String originDeviceId, String name) {
		// If the device lookup throws a RuntimeException, the device is treated as unknown and the
		// callback is notified. For example, routes {"inet", "bt"} give false and {"bt"} gives
		// true.
		if (name.startsWith("amzn.aiv")) // Check if it is aiv call
		{
			boolean notifyCallback = true;
			Set<String> serviceChannels = systemChannels;
			Device lastDevice = null;
			try {
				lastDevice = discoveryManager.deviceStore.getRecord(originDeviceId, true);
			} catch (RuntimeException e) {
				Log.warning("RegistrarService","Exception when attempting to get the latest device and invoke hacked callback :"
						+ e.getMessage(),null);
			}
			if (lastDevice == null || lastDevice.routeCount() == 0) {
				notifyCallback = true;
			} else {
				for (String routeId : lastDevice.routes.keySet()) {
					if (serviceChannels.contains(routeId)) {
						notifyCallback = false;
						break;
					}
				}
			}
			return notifyCallback;
		} else {
			return true;
		}
	}
}
