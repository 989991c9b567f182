/*
 * Coordinates the running discovery platform: init builds it from a PlatformOptions, keeps the
 * options as the fallback service source, publishes this manager as the static instance and fills
 * the producer and consumer channel maps. start and stop run the platform, channel factories and
 * channels under a static counter shared by all managers, so nested start calls need matching stop
 * calls before anything actually stops. Service lookups check the platform's own services first
 * and then the options. Many methods cast platform to DiscoveryPlatform and need init to have run.
 */
package platform.core;

import app.device.rpc.Explorer;
import channel.ChannelFactory;
import channel.ExternalChannel;
import events.EventManager;
import log.LogHandler;
import util.Logger;
import text.StringUtil;

import android.content.Context;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PlatformManager {
    /**
     * Set by init; getInstance returns null until then.
     */
    public static PlatformManager instance;

    public static synchronized PlatformManager getInstance() {
        return instance;
    }

    /**
     * Static, so the count is shared by every manager in the process.
     */
    public static AtomicInteger startCounter = new AtomicInteger();

    public EventManager lifecycle = new EventManager();
    public Platform<? extends AppConfig> platform;
    public PlatformLoader<? extends Platform<?>> fallbackPlatform;
    public Map<String, ChannelFactory> channelFactories = new
            ConcurrentHashMap<String, ChannelFactory>();
    public Map<String, ExternalChannel> channels = new
            ConcurrentHashMap<String, ExternalChannel>();

    public Collection<ExternalChannel> getChannels() {
        return this.channels.values();
    }

    public String getPackageName() {
        // The platform must be a DiscoveryPlatform. With a null context, the fixed default name is
        // returned.
        Context appCtx = ((DiscoveryPlatform)this.platform).context;
        String packageName = "com.amzn.wp.default";
        if (appCtx != null) {
            packageName = appCtx.getPackageName();
        }

        return packageName;
    }


    /**
     * A null or empty id logs a warning and returns null; an unknown id also returns null.
     */
    public ExternalChannel getChannel(final String channelId) {
        ExternalChannel channel = null;

        if (StringUtil.isNullOrEmpty(channelId)) {
            Logger.warning("PlatformManager",
                    "Input channel id is null, " +
                            "can't query external channel", null);
            return channel;
        }

        channel = channels.get(channelId);

        return channel;
    }
    /**
     * Example: with the class only in the options, the first check fails and the options'
     * getInstance returns it; with it in neither, ServiceUnavailableException is thrown.
     */
    public synchronized <F extends ServiceApi> F getService(Class<F> serviceClass)
            throws ServiceUnavailableException {

        Platform<? extends AppConfig> current = platform;
        if (current != null && ((DiscoveryPlatform)current).services.containsKey(serviceClass)) {
            return (F) ((DiscoveryPlatform)platform).services.get(serviceClass);
        }

        PlatformLoader fallback = this.fallbackPlatform;
        if (fallback == null || !fallback.hasService(serviceClass)) {
            throw new ServiceUnavailableException();
        }

        return this.fallbackPlatform.getInstance(serviceClass);
    }

    /**
     * The explorer argument is not used; the factory is chosen only by exploreType, and null comes
     * back when none is registered under it.
     */
    public ChannelFactory createChannelFactory(
            final Explorer explorer,
            final String exploreType) {
        return channelFactories.get(exploreType);
    }

    /**
     * Null when no fallback was set.
     */
    public PlatformInfo getPlatformInfo() {
        return this.fallbackPlatform == null ? null : this.fallbackPlatform.getPlatformInfo();
    }

    /**
     * Needs init to have created the platform before it is called.
     */
    public String getPlatformId() {
        return ((DiscoveryPlatform) this.platform).localDevice.uuid;
    }

    public <T extends Platform<?>> void setFallback(PlatformLoader<T> platformLoader) {
        this.fallbackPlatform = platformLoader;
    }

    public void setLogger(final LogHandler logger) {
        Logger.handler = logger;
    }

    public synchronized <F extends ServiceApi> boolean hasService(Class<F> serviceClass) {
        if (platform != null && ((DiscoveryPlatform)platform).services.containsKey(serviceClass)) {
            return true;
        }

        if (fallbackPlatform != null && fallbackPlatform.hasService(serviceClass)) {
            return true;
        }

        return false;
    }

    /**
     * Builds the platform from its options and makes this the running manager: the options answer
     * the services the platform lacks, and the platform's channels are taken from them. start()
     * then starts it.
     */
    public void init(api.PlatformOptions options) {
        // Options go in as fallback first, and the instance is published before createPlatform, so
        // getInstance already returns this manager while the platform is being built.
        setFallback(options);
        synchronized (PlatformManager.class) {
            instance = this;
        }
        this.platform = options.createPlatform();
        options.registerServices();
        // putAll keeps existing entries, with new ones replacing any of the same id.
        this.channelFactories.putAll(options.getProducerChannels(this.platform));
        this.channels.putAll(options.getConsumerChannels(this.platform));
    }

    /** A platform feature (a service the platform or its options may hold). */
    public boolean hasFeature(Class<? extends ServiceApi> feature) {
        return hasService(feature);
    }

    public <F extends ServiceApi> F getFeature(Class<F> feature) {
        return getService(feature);
    }

    /** The channel local services are reached through: the service router's. */
    public String getLocalChannelId() {
        return "inet";
    }

    /** An internal channel to this device's service router, or null while it isn't listening. */
    public app.channel.InternalChannel getInternalChannel(Object options, String channelId) {
        ExternalChannel channel = getChannel(channelId);
        ChannelFactory factory = channelFactories.get(channelId);
        // Both the channel and the factory registered under the same id must be of these types.
        if (!(channel instanceof local.LocalExternalChannel) || !(factory instanceof internal.DefaultChannelFactory)) {
            return null;
        }
        local.LocalExternalChannel router = (local.LocalExternalChannel) channel;
        // Without a server socket the router has no port yet, so nothing can be opened.
        if (router.server == null || router.server.serverSocket_ == null) {
            return null;
        }
        return ((internal.DefaultChannelFactory) factory).open(router.server.serverSocket_.getLocalPort());
    }

    public void start() throws Exception {
        Logger.info("PlatformManager", "Starting; waiting on platform.waitForStart().", null);
        Objects.requireNonNull(platform);
        synchronized (this) {
            // Example: a first call takes the counter from 0 to 1 and starts everything; a second
            // call makes it 2 and returns at once, and its matching stop only brings the counter
            // back to 1.
            int value = startCounter.incrementAndGet();
            if (value > 1) {
                Logger.info("PlatformManager", "Start request ignored; already started, counter=" + value, null);
                return;
            }

            Logger.info("PlatformManager", "Starting platform; counter=" + value, null);
            try {
                ((DiscoveryPlatform)platform).start();

                Logger.debug("PlatformManager", "Starting channel factories.", null);
                // The platform starts first, then the channel factories, then the channels.
                for (ChannelFactory cf : channelFactories.values()) {
                    cf.start();
                }

                Logger.debug("PlatformManager", "Start; initializing consumer.", null);
                for (ExternalChannel channel : channels.values()) {
                    channel.start();
                }
            } catch (Exception e) {
                // A start that failed is not counted: stop undoes the count and what was
                // started, so a later start runs startup again.
                stop();
                throw e;
            }

            lifecycle.notifyForeground();

            Logger.info("PlatformManager", "Started.", null);
        }
    }

    public synchronized void stop() {
        Logger.info("PlatformManager", "Stopping.", null);

        // Background is signalled before the counter is checked, so it happens even when this stop
        // is deferred or ignored.
        lifecycle.notifyBackground();

        int value = startCounter.decrementAndGet();

        Logger.info("PlatformManager", "Stopping platform manager, counter=" + value, null);
        if (value >= 1) {
            Logger.info("PlatformManager", "Stop aborted; other components are using the platform object; counter=" + value, null);
            return;
        }
        // Below zero means no start was outstanding, so the counter is put back to 0.
        if (value < 0) {
            startCounter.incrementAndGet();
            Logger.info("PlatformManager", "Stop request ignored; already stopped.", null);
            return;
        }

        // Teardown runs in the reverse of start: channels, then factories, then the platform.
        for(ExternalChannel chan : channels.values()){
            chan.stop();
        }

        for(ChannelFactory cf : channelFactories.values()){
            cf.stop();
        }

        ((DiscoveryPlatform)platform).stop();

        Logger.info("PlatformManager", "Stopped.", null);
    }
}
