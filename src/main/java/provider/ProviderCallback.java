package provider;

/**
 * Callback of a provider.
 */
public interface ProviderCallback {
}
