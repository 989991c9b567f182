/*
 * Supplies the array of discovery providers to use.
 */
package app.discovery;

public interface ProviderList
{
    DiscoveryProvider[] getProviders();
}
