package app.discovery;

/**
 * The context an explorer is initialized with (the explorer registry).
 */
public interface DiscoveryContext {
}
