/*
 * Android options that build and describe the discovery platform for PlatformManager.init. The
 * constructor loads plugin classes into the shared factory registry, which registerServices,
 * getConsumerChannels and getProducerChannels later query, so plugins are loaded before any of
 * those calls. createPlatform builds a DiscoveryPlatform: it installs the Android log handler,
 * gives the local device a persistent id kept in shared preferences, registers the device service
 * and related services in the platform's map, and parses the app's declared service XML. The
 * options also hold their own services map, which getInstance and hasService answer from when
 * PlatformManager falls back to them.
 */
package platform.core;

import access.PlatformAccess;
import app.service.HostedService;
import api.DeviceProvider;
import api.PlatformOptions;
import api.PlatformService;
import app.device.rpc.Device;
import app.device.rpc.Dictionary;
import app.device.rpc.ExtendedInfo;
import app.device.rpc.ProtocolUtils;
import bundle.RegistrarCallback;
import channel.ChannelComponent;
import channel.ChannelFactory;
import channel.ChannelPlugin;
import channel.ExternalChannel;
import channel.MemoryChannelFactory;
import data.LocalDatabase;
import app.cymeren.CymerenConfigParser;
import app.discovery.TransportProvider;
import helper.ContextHelper;
import internal.DefaultChannelFactory;
import local.LocalExternalChannel;
import util.Logger;
import mdns.MdnsExplorer;
import options.PlatformOptionsBase;
import session.SessionTracker;
import plugin.Plugin;
import service.CoreService;
import service.CoreServiceImpl;
import service.DeviceCache;
import service.DeviceRegistry;
import service.DeviceServiceImpl;
import transport.udp.UdpTransportFactory;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AndroidPlatform extends PlatformOptionsBase implements PlatformOptions {
	public static final int INITIAL_STATE = 0;

	public AndroidAppConfig config;
	public Context context;

	/**
	 * appConfig must be an AndroidAppConfig; any other type fails the cast with ClassCastException
	 * before any plugin is loaded.
	 */
	public AndroidPlatform(final AppConfig appConfig) {
		super();

		this.config = (AndroidAppConfig) appConfig;
		this.context = ((AndroidAppConfig) appConfig).context;

		// Runs in the constructor so the factory registry is filled before any method that reads
		// it can be called.
		initPlugins(context);
	}

	/**
	 * Always holds an mdns explorer, plus one TransportProvider for each channel of the manager
	 * returned by PlatformManager.getInstance() whose id has an entry in
	 * TransportProvider.CHANNEL_ALIASES; channels without an alias are left out, and a later
	 * provider with the same name replaces an earlier one.
	 */
	@Override
	public Map getChannels() {
		Map tmp = new HashMap();
		tmp.put("mdns", new MdnsExplorer(context));
		Collection<ExternalChannel> initialChannels =
				PlatformManager.getInstance().getChannels();
		for (ExternalChannel channel : initialChannels) {
			String channelId = channel.getChannelId();
			String transportName = (String) TransportProvider.CHANNEL_ALIASES.get(channelId);
			TransportProvider discoveryChannel;
			if (transportName != null) {
				discoveryChannel = new TransportProvider(channelId, transportName);
			} else {
				discoveryChannel = null;
			}
			if (discoveryChannel != null) {
				tmp.put(discoveryChannel.getName(), discoveryChannel);
			}
		}
		return tmp;
	}

	/**
	 * PlatformManager.init calls this before registerServices and before the channel maps are
	 * built, and both channel methods receive the platform returned here.
	 */
	@Override
	public Platform createPlatform() {
		DiscoveryPlatform registrar = new DiscoveryPlatform();
		Context appContext = registrar.context = this.config.context;
		// Replaces the global log handler, so every later Logger call in the process goes through
		// the Android handler.
		Logger.handler = new AndroidLogHandler(appContext);
		Logger.info("WPLOG", "New log handler set is :" + String.valueOf(Logger.handler), null);

		HashMap services = new HashMap<>();
		registrar.services = services;
		services.put(PlatformService.class, new PlatformServiceImpl(registrar));
		registrar.services.put(CoreService.class, new CoreServiceImpl());
		Logger.info("GenericAndroidPlatform", "Initializing.", null);

		// The id lives under key uuid in this private preferences file, so it stays the same
		// across launches and a new one is made only when no stored value is found.
		SharedPreferences preferences = registrar.context.getSharedPreferences("CymeRenUUIDFile", Context.MODE_PRIVATE);
		String uuid = preferences.getString("uuid", null);
		boolean isNew;
		if (uuid == null) {
			// No stored id yet: derive one from a random UUID and the package name
			Context packageContext = registrar.context;
			String longId = UUID.randomUUID().toString() + packageContext.getPackageName();
			Logger.debug("DeviceIds", "m_szLongID " + longId, null);
			MessageDigest digest;
			try {
				digest = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				Logger.error("DeviceIds", "MessageDigst not found", e);
				digest = null;
			}
			digest.update(longId.getBytes(), 0, longId.length());
			byte[] hash = digest.digest();
			String hex = new String();
			// Each byte is masked to 0..255; values 0 through 15 get a leading 0 first, so byte
			// 0x07 becomes value 7 with a 0 placed before it.
			for (int i = 0; i < hash.length; i++) {
				int value = hash[i] & 0xff;
				if (value <= 15) {
					hex = hex + "0";
				}
				hex = ProtocolUtils.appendToString(value, new StringBuilder(hex));
			}
			// Locale.US keeps the upper-casing independent of the device locale.
			uuid = hex.toUpperCase(Locale.US);
			Logger.debug("DeviceIds", "-------------DeviceID Generated------------:" + uuid, null);
			Logger.debug("DeviceIds", "DeviceUUID to return :" + uuid, null);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("uuid", uuid);
			// commit writes synchronously, so the id is stored before the local device is built
			// from it.
			editor.commit();
			isNew = true;
		} else {
			isNew = false;
		}
		Logger.info("GenericAndroidPlatform", "setupLocalDevice() UUID=" + uuid + " isNew=" + isNew, null);

		// The local device starts with an empty friendly name, type 0 and an empty routes map; its
		// extended info reports Android build fields and a capabilities dictionary of version 1.
		Device device = new Device();
		device.friendlyName = "";
		device.uuid = uuid;
		device.deviceType = 0;
		device.isSet[0] = true;
		registrar.localDevice = device;
		device.routes = new HashMap<>();
		ExtendedInfo info = new ExtendedInfo("Computer", "Android", Build.MANUFACTURER, Build.MODEL,
				Build.VERSION.RELEASE, Build.VERSION.INCREMENTAL);
		Dictionary dictionary = new Dictionary();
		info.capabilities = dictionary;
		dictionary.version = 1;
		dictionary.versionSet[0] = true;
		Device localDevice = registrar.localDevice;
		localDevice.exInfo = info;

		// One DeviceServiceImpl instance is registered under DeviceProvider, DeviceRegistry and
		// DeviceCache, so all three lookups share its state; the registrar itself answers
		// PlatformAccess.
		DeviceServiceImpl deviceService = registrar.deviceService = new DeviceServiceImpl(registrar.context, localDevice);
		registrar.services.put(DeviceProvider.class, deviceService);
		registrar.services.put(DeviceRegistry.class, registrar.deviceService);
		registrar.services.put(DeviceCache.class, registrar.deviceService);
		registrar.services.put(PlatformAccess.class, registrar);
		((LocalDatabase) registrar.deviceService.store).initialize();
		registrar.contextHelper = new ContextHelper(registrar.context);
		registrar.serviceParser = new CymerenConfigParser(registrar.context, SessionTracker.getInstance());

		// The app declares its services through a meta-data entry named whisperplay that holds an
		// XML resource id, and parsing it fills serviceList and providerList. Any exception here
		// is only logged, and createPlatform still returns the registrar.
		try {
			PackageManager packageManager = registrar.context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(registrar.context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = applicationInfo.metaData;
			if (metaData != null && metaData.containsKey("whisperplay")) {
				registrar.serviceParser.parse(packageManager.getResourcesForApplication(applicationInfo)
						.getXml(applicationInfo.metaData.getInt("whisperplay")), applicationInfo.packageName);
				Logger.debug("GenericAndroidPlatform",
						"Found " + registrar.serviceParser.serviceList.size() + " services, and "
								+ registrar.serviceParser.providerList.size() + " dial services in "
								+ applicationInfo.packageName + " xml", null);
			} else {
				Logger.info("GenericAndroidPlatform", "No Whisperplay XML, will not be hosting any services", null);
			}
		} catch (Exception e) {
			Logger.error("GenericAndroidPlatform", "Error parsing Application XML file. No services will be hosted", e);
		}
		Logger.info("GenericAndroidPlatform", "Initialized.", null);
		return registrar;
	}

	/**
	 * Each ServiceRegistrar offered by a plugin adds into this options object's own services map,
	 * the one getInstance and hasService read.
	 */
	@Override
	public void registerServices() {
		List<ServiceRegistrar> registrars =
				PlatformOptionsBase.factoryRegistry.getFactories(ServiceRegistrar.class);
		for (ServiceRegistrar registrar : registrars) {
			registrar.registerServices(this.services);
		}
	}

	@Override
	public String getStorageName() {
		return "memory";
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public String getPlatformName() {
		return "AOSP";
	}

	/**
	 * Returns a new empty map on each call.
	 */
	@Override
	public Map<String, HostedService> getAuthHandlers() {
		Map<String, HostedService> authHandlers =
				new HashMap<String, HostedService>();
		return authHandlers;
	}

	/**
	 * Builds the channels discovery consumes: the local channel, whose callback is bound to the
	 * given platform, the UDP transport, then every ExternalChannel component offered by
	 * ChannelPlugin factories, in registry order.
	 */
	@Override
	public Map getConsumerChannels(Platform platform) {
		DiscoveryPlatform registrar = (DiscoveryPlatform) platform;
		ConcurrentHashMap<String, ExternalChannel> channelMap = new ConcurrentHashMap<String, ExternalChannel>();

		Context appContext = context;
		// A null platform fails here with NullPointerException instead of being handed to the
		// callback.
		Objects.requireNonNull(registrar);
		RegistrarCallback callback = new RegistrarCallback(registrar);
		addExternalChannel(channelMap, new LocalExternalChannel(appContext, callback));

		addExternalChannel(channelMap, new UdpTransportFactory());

		List<ChannelPlugin> factories = PlatformOptionsBase.factoryRegistry.getFactories(ChannelPlugin.class);

		for (ChannelPlugin factory : factories) {
			ChannelComponent[] tmp = factory.getComponents();
			// A plugin may return null components; it is then skipped.
			if (tmp != null) {
				for (ChannelComponent iface : tmp) {
					if (iface instanceof ExternalChannel) {
						addExternalChannel(channelMap, (ExternalChannel) iface);
					}
				}
			}
		}

		return channelMap;
	}

	/**
	 * Throws ServiceUnavailableException for a class that was never registered instead of
	 * returning null.
	 */
	@Override
	public <F extends ServiceApi> F getInstance(Class<F> serviceClass) {
		if (!this.services.containsKey(serviceClass)) {
			throw new ServiceUnavailableException();
		}

		return (F) this.services.get(serviceClass);
	}

	/**
	 * Producer side: the in-memory factory and the default factory first, then every
	 * ChannelFactory component from ChannelPlugin factories; other components are ignored here and
	 * are picked up by getConsumerChannels only if they are ExternalChannels.
	 */
	@Override
	public Map getProducerChannels(Platform platform) {
		DiscoveryPlatform registrar = (DiscoveryPlatform) platform;
		ConcurrentHashMap<String, ChannelFactory> channelMap = new ConcurrentHashMap<String, ChannelFactory>();

		addChannelFactory(channelMap, new MemoryChannelFactory());

		Logger.info("PlatformOptionsImpl", "Added memory channel as internal channel", null);

		addChannelFactory(channelMap, new DefaultChannelFactory());

		List<ChannelPlugin> factories = PlatformOptionsBase.factoryRegistry.getFactories(ChannelPlugin.class);

		for (ChannelPlugin factory : factories) {
			ChannelComponent[] tmp = factory.getComponents();
			if (tmp != null) {
				for (ChannelComponent iface : tmp) {
					if (iface instanceof ChannelFactory) {
						addChannelFactory(channelMap, (ChannelFactory) iface);
					}
				}
			}
		}

		return channelMap;
	}

	@Override
	public <F extends ServiceApi> boolean hasService(Class<F> serviceClass) {
		return this.services.containsKey(serviceClass);
	}

	@Override
	public PlatformManager createPlatformManager() {
		return new PlatformManager();
	}

	@Override
	public boolean requiresPermissions() {
		return true;
	}

	/**
	 * Instantiates each configured plugin class through its no-argument constructor and adds the
	 * factory map it returns to the shared registry; a plugin that fails is logged and the loop
	 * moves on to the next one.
	 */
	private void initPlugins(Context context) {
		FactoryRegistry factories = PlatformOptionsBase.factoryRegistry;
		List<String> plugins = PlatformOptionsBase.plugins.classNames;

		Logger.debug("PluginResolver", "ENTER Activate Plugins", null);

		// Plugins receive the application context, not the context passed in.
		Context appContext = context.getApplicationContext();
		for (String plug : PlatformOptionsBase.plugins.classNames) {
			try {
				Logger.debug("PluginResolver", "Loading class:" + plug, null);
				Class<?> plugClass = Class.forName(plug);
				Object plugObj = plugClass.newInstance();

				if (plugObj instanceof Plugin) {
					Plugin aPlug = (Plugin) plugObj;
					factories.addFactories(aPlug.createFactories(appContext));
					Logger.debug("PluginResolver", plug + " Loaded and configured", null);
				} else {
					Logger.error("PluginResolver", "Not a Plug In:" + plug, null);
					// This exception is caught by the generic handler below, so a class that is
					// not a Plugin is logged and skipped like the other failures.
					throw new RuntimeException("Not a Plugin:" + plug);
				}

			} catch (ClassNotFoundException cnfe) {
				// A class absent from the build is expected and only logged at info level.
				Logger.info("PluginResolver", "Plugin ClassNotFoundException; ignore; class=" + plug, null);
			} catch (IllegalAccessException iae) {
				Logger.error("PluginResolver", "Exception loading plugin.", iae);
			} catch (InstantiationException ie) {
				Logger.error("PluginResolver", "Cannot create plugin.", ie);
			} catch (Exception e) {
				Logger.error("PluginResolver", "Exception configuring plugin.", e);
			}
		}

		Logger.debug("PluginResolver", "EXIT Activate Plugins", null);
	}
}
