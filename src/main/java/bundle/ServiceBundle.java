/*
 * Groups the ten parts of a service bundle in final fields, each set once by the constructor, so a
 * bundle never changes which parts it holds after it is built.
 */
package bundle;

import cache.CacheStore;
import payload.DataSource;
import provider.LazyValues;

/**
 * The parts ServiceBundleProvider builds, held together.
 */
public class ServiceBundle {
    public final BundleConfig config;
    public final LazyValues dispatcher;
    public final BundleSource source;
    public final CacheStore cache;
    public final AnalyticsClient analytics;
    public final StorageClient storage;
    public final NetworkClient network;
    public final LazyValues timer;
    public final DataSource data;
    public final LoggingClient logger;

    /**
     * Arguments are stored as given, nulls included; dispatcher and timer share the LazyValues
     * type, so swapping those two arguments still compiles.
     */
    public ServiceBundle(BundleConfig config, LazyValues dispatcher, BundleSource source, CacheStore cache,
            AnalyticsClient analytics, StorageClient storage, NetworkClient network, LazyValues timer,
            DataSource data, LoggingClient logger) {
        this.config = config;
        this.dispatcher = dispatcher;
        this.source = source;
        this.cache = cache;
        this.analytics = analytics;
        this.storage = storage;
        this.network = network;
        this.timer = timer;
        this.data = data;
        this.logger = logger;
    }
}
