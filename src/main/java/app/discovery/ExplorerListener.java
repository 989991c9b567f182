package app.discovery;

/**
 * Told by an explorer when it is enabled or disabled.
 */
public interface ExplorerListener {
    void onExplorerChanged(DiscoveryProvider explorer, boolean enabled);
}
