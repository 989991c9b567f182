package util;

/**
 * The network state explorers are told about.
 */
public class ConnectionState {
    public final boolean connected;

    public ConnectionState(boolean connected) {
        this.connected = connected;
    }
}
