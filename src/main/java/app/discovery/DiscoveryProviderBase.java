package app.discovery;

import util.ConnectionState;

/**
 * An explorer with nothing to do on the optional calls: it only has an id, a name, and its own
 * initialize and stop.
 */
public abstract class DiscoveryProviderBase implements DiscoveryProvider {
    @Override
    public void onStarted() {
    }

    @Override
    public void onStatusChanged(ConnectionState state) {
    }

    @Override
    public void tearDown() {
    }

    @Override
    public void setDiscoverable(boolean discoverable) {
    }

    @Override
    public void notifyListener(ExplorerListener listener, boolean enabled) {
        if (listener != null) {
            listener.onExplorerChanged(this, enabled);
        }
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void startSearch() {
    }

    @Override
    public void stopSearch() {
    }
}
