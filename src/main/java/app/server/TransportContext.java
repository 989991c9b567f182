package app.server;

import app.net.socket.Transport;

/**
 * The transport of the RPC call being served on this thread (set by the service router).
 */
public class TransportContext {
    public static final ThreadLocal<Transport> currentTransport = new ThreadLocal<Transport>();
}
