/*
 * Defines the lifecycle of a discovery mechanism: initialization with a context, handler and
 * listener, then searching, discoverability and status changes, and finally stopping or tearing
 * down.
 */
package app.discovery;

import app.device.rpc.DiscoveryHandler;
import util.ConnectionState;
import util.SetupException;

/**
 * A discovery mechanism that can be initialized, searched, made discoverable and stopped.
 */
public interface DiscoveryProvider
{
    void onStarted();
    
    void onStatusChanged(ConnectionState state);
    
    String getName();
    
    void tearDown();
    
    void setDiscoverable(boolean discoverable);
    
    void initialize(DiscoveryContext context, DiscoveryHandler handler, ExplorerListener listener) throws SetupException;
    
    void notifyListener(ExplorerListener listener, boolean enabled);
    
    void onStopped();
    
    String getId();
    
    void startSearch();
    
    void stopSearch();
    
    void stop(boolean forced);
}
