package provider;

/**
 * Configuration of a provider.
 */
public interface ProviderConfig {
}
