package app.net.socket;

import org.apache.thrift.transport.TTransport;

/**
 * A Thrift transport (libthrift's TTransport) as the platform's RPC code uses it. getAppId names the
 * app at the other end where the transport knows it; plain network transports don't, and answer null.
 */
public abstract class Transport extends TTransport {
    public String getAppId() {
        return null;
    }
}
