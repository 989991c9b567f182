package service;

import app.discovery.DiscoveryProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The running explorers by name (the explorer registry fills it when it starts them).
 */
public class ServiceRegistry {
    public static ServiceRegistry instance;

    public final Map<String, DiscoveryProvider> providers = new ConcurrentHashMap<String, DiscoveryProvider>();

    public static synchronized ServiceRegistry getInstance() {
        if (instance == null) {
            instance = new ServiceRegistry();
        }
        return instance;
    }
}
