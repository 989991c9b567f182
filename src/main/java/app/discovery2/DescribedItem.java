package app.discovery2;

import rpc.Description;

/**
 * A discovery item that also carries a service Description.
 */
public interface DescribedItem extends DiscoveryItem
{
    Description getDescription();
}
