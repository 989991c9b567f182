package app.discovery;

import connection.ConnectionTimeoutException;

import rpc.RpcException;

import util.ServiceConnection;

/**
 * One call delivered on a callback client; invoke says whether the callback took it.
 */
public interface DiscoveryCallbackHandler<T> extends ServiceConnection.ClientHandler<T> {
    boolean invoke(T client) throws RpcException;

    @Override
    void onConnectFailed(int code) throws ConnectionTimeoutException;
}
