/*
 * Lets a callback client's connection handler be written as two methods that throw RpcException.
 * The default onConnected forwards the client, and onConnectFailed forwards the code, wrapping any
 * RpcException in a ConnectionTimeoutException that keeps the same code, message and cause.
 */
package app.util;

import connection.ConnectionTimeoutException;

import rpc.RpcException;

import util.ServiceConnection;

/**
 * What the registrar runs on a connected callback client, and on a failed connection.
 */
public class ConnectionHelper {
    public interface ConnectCallback extends ServiceConnection.ConnectionHandler<Object> {
        void connected(Object client) throws RpcException;

        void connectFailure(int code) throws RpcException;

        @Override
        default void onConnected(Object client) throws Exception {
            connected(client);
        }

        @Override
        default void onConnectFailed(int code) throws ConnectionTimeoutException {
            try {
                connectFailure(code);
            } catch (RpcException e) {
                throw new ConnectionTimeoutException(code, e.getMessage(), e);
            }
        }
    }
}
