/*
 * Discovery provider with a fixed id and name from its constructor. initialize stores the context
 * and handler, and stop passes them with this provider to Explorers.stop. Any status change that
 * is not connected stops it unforced.
 */
package app.discovery;

import lifecycle.Explorers;
import app.device.rpc.DiscoveryHandler;
import util.ConnectionState;
import util.SetupException;

import java.util.HashMap;
import java.util.Map;

public class TransportProvider extends DiscoveryProviderBase
{
    /**
     * Filled once in the static initializer with two channel-name pairs; it is a mutable public
     * HashMap.
     */
    public static final Map<String, String> CHANNEL_ALIASES;
    public final String id;
    public final String name;
    public DiscoveryContext context;
    public DiscoveryHandler connection;
    
    public TransportProvider(final String id, final String name) {
        this.id = id;
        this.name = name;
    }
    
    @Override
    public void onStatusChanged(final ConnectionState state) {
        if (!state.connected) {
            this.stop(false);
        }
    }
    
    @Override
    public String getName() {
        return this.name;
    }
    
    @Override
    public void initialize(final DiscoveryContext context, final DiscoveryHandler connection, final ExplorerListener listener) throws SetupException {
        // The listener argument is not stored; calling stop before initialize passes a null
        // context and handler.
        this.context = context;
        this.connection = connection;
    }
    
    @Override
    public String getId() {
        return this.id;
    }
    
    @Override
    public void stop(final boolean forced) {
        Explorers.stop(this, this.context, this.connection);
    }
    
    static {
        (CHANNEL_ALIASES = new HashMap<String, String>()).put("inet", "icinet");
        TransportProvider.CHANNEL_ALIASES.put("cloud", "ictcomm");
    }
}
