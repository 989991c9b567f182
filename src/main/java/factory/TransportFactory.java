package factory;

import app.device.rpc.Route;
import app.net.socket.ServerTransport;
import app.net.socket.Transport;
import app.net.socket.TransportException;

import channel.ExternalChannel;

import util.TransportListener;

/**
 * A transport protocol of the platform (an external channel named by its protocol): it builds
 * transports to a route, turns connection strings into routes and back.
 */
public interface TransportFactory extends ExternalChannel, BaseTransportFactory, Comparable {
    String getProtocolName();

    boolean isStreaming();

    boolean supportsBroadcast();

    void addListener(TransportListener listener);

    ServerTransport getPeerListener() throws TransportException;

    ServerTransport getDataListener() throws TransportException;

    Transport createTransport(TransportArgs args) throws TransportException;

    Transport buildTransport(TransportArgs args) throws TransportException;

    Route createAddress(String address, Transport transport);

    Route resolveAddress(String address) throws TransportException;

    Route getLocalAddress() throws TransportException;

    String describeAddress(Route address);

    String processRequest(ServerTransport transport, boolean secure) throws TransportException;

    String getConnectionInfo(Transport transport) throws TransportException;

    @Override
    default String getChannelId() {
        return getProtocolName();
    }
}
