package util;

import app.util.ConnectionHelper;

import connection.ConnectionTimeoutException;

import rpc.RpcException;

/**
 * Calls made on a callback client: an Action is run once the client is connected, an Invocation
 * delivers one call and reports whether it was taken.
 */
public class Callbacks {
    public interface Action extends ConnectionHelper.ConnectCallback {
        void invoke(Object client) throws RpcException;

        void onError(int code) throws RpcException;

        @Override
        default void connected(Object client) throws RpcException {
            invoke(client);
        }

        @Override
        default void connectFailure(int code) throws RpcException {
            onError(code);
        }
    }

    public interface Invocation<T> extends app.discovery.DiscoveryCallbackHandler<T> {
        boolean invoke(T client) throws RpcException;

        void onError(int code) throws RpcException;

        @Override
        default void onConnectFailed(int code) throws ConnectionTimeoutException {
            try {
                onError(code);
            } catch (RpcException e) {
                throw new ConnectionTimeoutException(code, e.getMessage(), e);
            }
        }
    }
}
