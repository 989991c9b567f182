package lifecycle;

import app.device.rpc.DiscoveryHandler;
import app.discovery.DiscoveryContext;
import app.discovery.DiscoveryProvider;
import app.discovery.ExplorerRegistry;

/**
 * Stopping an explorer: what it found is taken off the platform's records, then it is told it stopped.
 */
public class Explorers {
    public static void stop(DiscoveryProvider explorer, DiscoveryContext context, DiscoveryHandler handler) {
        if (context instanceof ExplorerRegistry) {
            ((ExplorerRegistry) context).removeExplorerRecords(explorer);
        }
        explorer.onStopped();
    }
}
