package app.channel;

import app.net.socket.Transport;

/**
 * A transport that wraps another one (the service router's transports to local services).
 */
public abstract class WrappedTransport extends Transport {
}
