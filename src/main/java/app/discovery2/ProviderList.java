package app.discovery2;

/**
 * Supplies the discovery providers to run.
 */
public interface ProviderList
{
    DiscoveryProvider[] getProviders();
}
