package app.channel;

import app.net.socket.SocketTransport;
import app.net.socket.Transport;
import app.net.socket.TransportException;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TTransportException;

import transport.WptException;

/**
 * A channel to the services of a device's service router (the platform's RPC server): a transport
 * opened here first names the service it is for (its sid), and the router answers 0 when it hosts
 * that service or WptException.SERVICE_NOT_FOUND when it doesn't. After that the transport carries
 * the service's RPC calls.
 */
public class InternalChannel {
    public final String name;
    public final String host;
    public final int port;

    public InternalChannel(String name, String host, int port) {
        this.name = name;
        this.host = host;
        this.port = port;
    }

    public String getName() {
        return name;
    }

    public Transport openTransport(String sid, int timeout) throws TransportException {
        try {
            return connect(host, port, sid, timeout);
        } catch (TransportException e) {
            throw e;
        } catch (TTransportException e) {
            throw new TransportException(e.getType(), e.getMessage(), e);
        }
    }

    /** The router carries no encryption of its own; a secure transport is the same transport. */
    public Transport openSecureTransport(String sid, int timeout) throws TransportException {
        return openTransport(sid, timeout);
    }

    public static Transport connect(String host, int port, String sid, int timeout) throws TTransportException {
        SocketTransport transport = new SocketTransport(host, port, timeout, timeout);
        transport.open();
        try {
            TBinaryProtocol protocol = new TBinaryProtocol(transport);
            protocol.writeString(sid);
            transport.flush();
            int status = protocol.readI32();
            if (status != 0) {
                transport.close();
                throw new WptException(status, "Service " + sid + " is not hosted at " + host + ":" + port);
            }
        } catch (TransportException | WptException e) {
            transport.close();
            throw e;
        } catch (TException e) {
            transport.close();
            throw new TransportException(1, e);
        }
        return transport;
    }
}
