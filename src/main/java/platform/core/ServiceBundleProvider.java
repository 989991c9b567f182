/*
 * Builds a ServiceBundle from ten instance providers held in untyped fields. build calls build()
 * on eight of them and passes the dispatcher and timer providers wrapped by LazyValues.of instead,
 * casting each field to InstanceProvider at that point.
 */
package platform.core;

import bundle.AnalyticsClient;
import bundle.BundleConfig;
import bundle.BundleSource;
import bundle.LoggingClient;
import bundle.NetworkClient;
import bundle.ServiceBundle;
import bundle.StorageClient;

import cache.CacheStore;

import payload.DataSource;

import provider.InstanceProvider;
import provider.LazyValues;

import java.util.ArrayList;

public class ServiceBundleProvider implements InstanceProvider {

    public Object timerProvider;
    public Object networkProvider;
    public Object storageProvider;
    public Object loggerProvider;
    public Object analyticsProvider;
    public Object cacheProvider;
    public Object sourceProvider;
    public Object dispatcherProvider;
    public Object configProvider;
    public Object dataProvider;

    public ServiceBundleProvider() {
        storageProvider = new ArrayList<>();
        networkProvider = new ArrayList<>();
        timerProvider = new ArrayList<>();
        dataProvider = null;
        dispatcherProvider = null;
    }

    @Override
    public Object build() {
        // Arguments are evaluated left to right, so providers are built in this order: config,
        // source, cache, analytics, storage, network, data, logger; an exception from one leaves
        // the later ones unbuilt.
        return new ServiceBundle((BundleConfig) ((InstanceProvider) configProvider).build(),
                LazyValues.of((InstanceProvider) dispatcherProvider),
                (BundleSource) ((InstanceProvider) sourceProvider).build(),
                (CacheStore) ((InstanceProvider) cacheProvider).build(),
                (AnalyticsClient) ((InstanceProvider) analyticsProvider).build(),
                (StorageClient) ((InstanceProvider) storageProvider).build(),
                (NetworkClient) ((InstanceProvider) networkProvider).build(),
                LazyValues.of((InstanceProvider) timerProvider),
                (DataSource) ((InstanceProvider) dataProvider).build(),
                (LoggingClient) ((InstanceProvider) loggerProvider).build());
    }

    /**
     * Parameters follow the same order as the ServiceBundle constructor arguments in build.
     */
    public ServiceBundleProvider(InstanceProvider configProvider, InstanceProvider dispatcherProvider,
            InstanceProvider sourceProvider, InstanceProvider cacheProvider, InstanceProvider analyticsProvider,
            InstanceProvider storageProvider, InstanceProvider networkProvider, InstanceProvider timerProvider,
            InstanceProvider dataProvider, InstanceProvider loggerProvider) {
        this.configProvider = configProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.sourceProvider = sourceProvider;
        this.cacheProvider = cacheProvider;
        this.analyticsProvider = analyticsProvider;
        this.storageProvider = storageProvider;
        this.networkProvider = networkProvider;
        this.timerProvider = timerProvider;
        this.dataProvider = dataProvider;
        this.loggerProvider = loggerProvider;
    }

}
