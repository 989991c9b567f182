/*
 * Discovery item that also exposes an Explorer description of itself.
 */
package app.discovery;

import app.device.rpc.Explorer;

public interface DescribedItem extends DiscoveryItem
{
    Explorer getDescription();
}
