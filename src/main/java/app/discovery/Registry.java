package app.discovery;

/**
 * What explorers are given to reach the platform's discovery state (the explorer registry).
 */
public interface Registry extends DiscoveryContext, CacheHolder {
}
