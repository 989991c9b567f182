/*
 * Keeps one RPC client per callback. awaitClient reuses the client while its transport is open and
 * otherwise opens a new channel. close drops both, so the next call reconnects. Both methods lock
 * the instance, so a connect and a close never interleave.
 */
package util;

import app.channel.InternalChannel;
import app.device.rpc.Device;
import app.device.rpc.DeviceCallback;
import app.device.rpc.Route;
import app.net.socket.Transport;
import app.util.DeviceUtils;

import connection.ConnectionTimeoutException;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TTransportException;

import rpc.RpcClient;
import rpc.ServiceClientFactory;

import transport.WptException;

/**
 * A client connection to a callback service: the callback's device is reached over its inet route
 * (the local device over its own), the router there is asked for the callback's service, and the
 * factory makes the client on that transport.
 */
public class ServiceConnection<N, T extends RpcClient> {
    public final DeviceCallback callback;
    public final ServiceClientFactory<T> factory;
    public Transport transport;
    public T client;

    public interface ConnectionHandler<N> {
        void onConnected(N client) throws Exception;

        void onConnectFailed(int code) throws ConnectionTimeoutException;
    }

    public interface ClientHandler<N> {
        void onConnectFailed(int code) throws ConnectionTimeoutException;
    }

    public ServiceConnection(DeviceCallback callback, ServiceClientFactory<T> factory) {
        this.callback = callback;
        this.factory = factory;
    }

    /**
     * Returns the cached client cast to N, so N has to match what the factory builds; a client
     * whose transport has closed is replaced rather than reused.
     */
    public synchronized N awaitClient(long timeoutMs) throws ConnectionTimeoutException {
        if (client != null && transport != null && transport.isOpen()) {
            return (N) client;
        }
        Device device = callback.device;
        if (DeviceUtils.isLocalDevice(device)) {
            device = DeviceUtils.getLocalDevice(false);
        }
        // Only the "inet" route counts. A device with no routes, no inet route, or an inet route
        // with neither address fails with NOT_OPEN before any socket is opened.
        Route route = device == null || device.routes == null ? null : device.routes.get("inet");
        if (route == null || (route.ipv4 == null && route.ipv6 == null)) {
            throw new ConnectionTimeoutException(TTransportException.NOT_OPEN,
                    "No inet route to callback " + DeviceUtils.describeCallback(callback));
        }
        String host = route.ipv4 != null ? route.ipv4 : route.ipv6;
        try {
            transport = InternalChannel.connect(host, route.unsecurePort, callback.callbackService.name,
                    (int) timeoutMs);
        } catch (WptException e) {
            // WptException goes up unwrapped; any other transport failure becomes a
            // ConnectionTimeoutException with NOT_OPEN that keeps the original as cause.
            throw e;
        } catch (TTransportException e) {
            throw new ConnectionTimeoutException(TTransportException.NOT_OPEN, e.getMessage(), e);
        }
        client = factory.getClient(new TBinaryProtocol(transport));
        return (N) client;
    }

    public synchronized void close() {
        if (transport != null) {
            transport.close();
        }
        transport = null;
        client = null;
    }
}
