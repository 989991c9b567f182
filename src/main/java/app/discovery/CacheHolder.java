package app.discovery;

/**
 * Holder of the discovery caches an explorer reports into (the explorer registry).
 */
public interface CacheHolder {
}
