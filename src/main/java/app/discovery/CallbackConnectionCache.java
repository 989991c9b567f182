package app.discovery;

import app.device.rpc.DeviceCallback;
import app.device.rpc.ServiceUpdates;
import org.apache.thrift.transport.TTransportException;
import rpc.RpcClient;
import rpc.ServiceClientFactory;
import callback.CallbackRegistry;
import connection.ConnectionTimeoutException;
import text.StringUtil;
import transport.WptException;
import app.util.DeviceUtils;
import util.Logger;
import util.ServiceConnection;
import util.Threads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Cache of connections to callbacks hosted on the local device, keyed by
 * callback service id.
 */
public class CallbackConnectionCache {
    // Guards connections and registry.
    public final ReadWriteLock lock;

    // Cached connections keyed by callback service id
    public final HashMap<String, CallbackConnection> connections;

    // Callbacks registered per callback interface.
    public final CallbackRegistry registry;

    /**
     * Instantiates an empty callback connection cache with the defined callback interface types.
     *
     * @param callbacks The callback interface classes handled by this cache.
     */
    public CallbackConnectionCache(Class<?> callbacks[]) {
        this.lock = new ReentrantReadWriteLock();
        this.connections = new HashMap<String, CallbackConnection>();
        registry = new CallbackRegistry(callbacks);
    }

    /**
     * Adds a connection for a copy of the given callback. If a connection
     * for the callback is already cached, nothing is replaced; a redundant
     * call is logged.
     * @param callback The callback to connect to.
     * @param factory The client factory for the connection.
     * @param interFace The interface class to register the callback under.
     * @throws IllegalArgumentException if the callback is not hosted on the local device.
     */
    public <N, T extends RpcClient> void addConnection(
            DeviceCallback callback, ServiceClientFactory<T> factory, Class<N> interFace) {
        // isLocal must run first. It checks the callback service id, so keyOf inside find never
        // throws for a callback that gets past this check.
        if (!isLocal(callback)) {
            throw new IllegalArgumentException("Invalid DeviceCallback -- callback must be hosted on local device");
        } else if (find(callback) != null) {
            return; // Do nothing if the callback is already present
        } else {
            // The cached connection and the registry hold this copy rather than the caller's
            // object.
            callback = new DeviceCallback(callback); // Make a copy of the data
            lock.writeLock().lock();
            try {
                // Repeats the presence check under the write lock because the check through find
                // ran without it.
                if (connections.containsKey(keyOf(callback))) {
                    Logger.warn("CallbackConnectionCache", "Redundant call for addCallbackConnection for callback: "+ DeviceUtils.describeCallback(callback), null);
                } else {
                    connections.put(keyOf(callback),  new CallbackConnection<N, T>(callback, factory));
                    registry.register(interFace, callback);
                }
            } finally {
                lock.writeLock().unlock();
            }
        }
    }

    /**
     * Removes and closes every cached connection.
     */
    public void closeAll() {
        lock.writeLock().lock();
        try {
            // Iterates over a snapshot of the keys because removeKey removes from the map while
            // the loop runs. removeKey takes the write lock again, which the reentrant lock allows
            // on this thread. Here each close and shutdown happens while the write lock is held.
            ArrayList<String> keys = new ArrayList<String>(connections.keySet());
            for (String key : keys) {
                removeKey(key);
            }
        } finally {
            lock.writeLock().unlock();
        }
    }


    /**
     * Locates the cached connection for the callback if present.
     * @param callback The callback to look up.
     * @return The cached connection, or null if the callback is not cached.
     */
    public final CallbackConnection find(DeviceCallback callback) {
        lock.readLock().lock();
        CallbackConnection result;
        try {
            // keyOf throws IllegalArgumentException for a null callback or one without a service
            // id; the finally block still releases the lock.
            result = connections.get(keyOf(callback));
        } finally {
            lock.readLock().unlock();
        }
        return result;
    }

    /**
     * Returns the callbacks registered for the given interface.
     *
     * @param callbackInterface The callback interface class.
     * @return The registered callbacks.
     */
    public Set<DeviceCallback> getCallbacksFor(Class<?> callbackInterface) {
        lock.readLock().lock();
        try {
            return registry.getCallbacks(callbackInterface);
        } finally {
            lock.readLock().unlock();
        }
    }


    /**
     * Schedules the handler on the executor of the cached connection for the callback.
     *
     * @param callback The callback to connect to.
     * @param handler Receives the connected client or the failure reason.
     * @return 1 if the task was scheduled; 2 if the executor rejected it; or 3 if the callback isn't cached.
     */
    public int invoke(DeviceCallback callback, ServiceConnection.ConnectionHandler handler) {
        // Stays 3 when the callback is not cached.
        int result = 3;
        CallbackConnection data = find(callback);
        if (data != null) {
            try {
                CallbackConnectTask task = new CallbackConnectTask(callback, handler, data);
                // Each connection has one single-thread executor, so tasks for one callback run
                // one at a time in submit order. After removeKey shuts the executor down, execute
                // rejects the task and the result is 2.
                data.executor.execute(task);
                return 1;
            } catch (RejectedExecutionException e) {
                result = 2;
                Logger.debug("CallbackConnectionCache", "couldn't invoke callback on executor. reason: "+e.getMessage(), null);
            }
        } else {
            Logger.debug("CallbackConnectionCache", "No callback data found when trying to invoke callback: "+DeviceUtils.describeCallback(callback), null);
        }
        return result;
    }

    /**
     * Removes the connection for the specified callback, if the callback
     * is hosted on the local device.
     * @param callback The callback whose connection is removed.
     */
    public void removeConnection(DeviceCallback callback) {
        // Non-local callbacks and callbacks without an id are ignored here, whereas addConnection
        // throws for them.
        if (isLocal(callback)) {
            removeKey(keyOf(callback));
        }
    }


    /**
     * Removes the connection with the given key, then closes it and shuts down its executor.
     * @param key The callback service id.
     */
    public final void removeKey(String key) {
        CallbackConnection connection;
        lock.writeLock().lock();
        try {
            // The map entry and the registry entry are removed together under the write lock.
            // Closing happens after the lock is released, except when closeAll calls this while
            // already holding the lock.
            connection = connections.remove(key);
            Logger.debug("CallbackConnectionCache", ((connection == null) ? "No callback entry found for: " : "Removing callback connection for: ") + key, null);
            registry.unregister(key);
        } finally {
            lock.writeLock().unlock();
        }
        if (connection != null) {
            // Tasks hold this monitor while they check the flag and connect. Setting the flag
            // therefore waits for a connect already in progress, and tasks still queued afterwards
            // see false.
            synchronized (connection) {
                connection.active = false; // Tasks still queued skip connecting.
            }
            connection.connection.close();
            // shutdown still runs queued tasks, but they find the connection inactive and return
            // without connecting.
            connection.executor.shutdown();
        }
    }


    /**
     * Returns true if the callback has a device and a callback service with
     * an id, and the device is the local device.
     * @param callback The callback to check.
     * @return True if the callback is hosted on the local device.
     */
    public boolean hasConnection(DeviceCallback callback) {
        return find(callback) != null;
    }

    public void removeConnection(String key) {
        removeKey(key);
    }

    public boolean isLocal(DeviceCallback callback) {
        return (callback != null)
                && (callback.device != null)
                && (callback.callbackService != null)
                && !StringUtil.isNullOrEmpty(callback.callbackService.name)
                && DeviceUtils.isLocalDevice(callback.device);
    }

    /**
     * Per-callback entry: one ServiceConnection, a single-thread executor, and an active flag that
     * is read and written under this object's monitor.
     */
    public class CallbackConnection<N,T extends RpcClient> {
        public ServiceConnection<N, T> connection;
        public final ExecutorService executor;
        public boolean active;

        public CallbackConnection(DeviceCallback callback, ServiceClientFactory<T> factory) {
            this.connection = new ServiceConnection<N,T>(callback, factory);
            this.executor = Executors.newSingleThreadExecutor(new Threads.NamedThreadFactory("CallbackConnectionCache_Data"));
            this.active = true;
        }
    }

    /**
     * The key is the callback service id alone. Two callbacks with the same id share one cache
     * entry.
     */
    public static String keyOf(DeviceCallback callback) {
        if (callback == null || callback.callbackService == null || StringUtil.isNullOrEmpty(callback.callbackService.name)) {
            throw new IllegalArgumentException("Invalid DeviceCallback -- must contain a callback service with a valid service ID");
        } else {
            return callback.callbackService.name;
        }
    }

    /**
     * Connects on the entry's executor and hands the client to the listener. A timeout or an
     * exception from the listener is logged and passed to handleFailure.
     */
    public class CallbackConnectTask<N, T extends RpcClient> implements Runnable {
        public final DeviceCallback callback;
        public final ServiceConnection.ConnectionHandler<N> listener;
        public final CallbackConnection<N, T> connection;

        public CallbackConnectTask(DeviceCallback callback, ServiceConnection.ConnectionHandler<N> listener, CallbackConnection<N,T> connection) {
            this.callback = callback;
            this.listener = listener;
            this.connection = connection;
        }

        @Override
        public void run() {
            N client = null;
            // The connection monitor is held for the whole connect, so removeKey cannot mark the
            // entry inactive in the middle of it.
            synchronized (connection) {
                if (connection.active) {
                    ServiceConnection<N, T> clientConnection = connection.connection;
                    synchronized (clientConnection) {
                        try {
                            // Only ConnectionTimeoutException is caught here; any other exception
                            // escapes run.
                            client = clientConnection.awaitClient(2000);
                        } catch (ConnectionTimeoutException e) {
                            logConnectError(e, callback);
                            handleFailure(e);
                            // Close the connection after a failed connect.
                            clientConnection.close();
                        }
                    }
                }
            }
            if (client == null) {
                // Nothing to deliver.
                return;
            } else {
                try {
                    // The listener runs while holding the client's monitor, so it does not overlap
                    // other code that locks the same client.
                    synchronized (client) {
                        listener.onConnected(client);
                    }
                } catch (Exception e) {
                    logConnectError(e, callback);
                    handleFailure(e);
                }
            }
        }

        public final void logConnectError(Exception e, DeviceCallback callback) {
            if (e instanceof WptException) {
                Logger.error("CallbackConnectionCache", "Exception (WPTException), when attempting to connect to callback:"+DeviceUtils.describeCallback(callback)+", reason="+((WptException)e).reason+", message="+e.getMessage(), null);
            } else if (e instanceof TTransportException) {
                Logger.error("CallbackConnectionCache", "Exception (TTransportException), when attempting to connect to callback:"+DeviceUtils.describeCallback(callback)+", reason="+((TTransportException)e).getType()+", message="+e.getMessage(), null);
            } else {
                Logger.error("CallbackConnectionCache", "Failed to connect to callback: "+DeviceUtils.describeCallback(callback), e);
            }
        }

        /**
         * Only WptException and TTransportException are acted on. Any other exception, and null, is only logged
         * by the caller, and the listener is not told.
         */
        public final void handleFailure(Exception e) {
            if (e instanceof WptException) {
                int reason = ((WptException) e).reason;
                // Reason 1006 drops the cached connection.
                if (reason == WptException.SERVICE_NOT_FOUND) {
                    // This runs on the entry's own executor thread, possibly inside the connection
                    // monitor. The monitor is reentrant and shutdown does not wait for running
                    // tasks, so the removal here completes.
                    CallbackConnectionCache.this.removeConnection(callback);
                }
                try {
                    listener.onConnectFailed(reason);
                } catch (ConnectionTimeoutException ex2) {
                    Logger.error("CallbackConnectionCache", "handler.connectFail() throw exception", ex2);
                }
            } else if (e instanceof TTransportException) {
                int reason = ((TTransportException) e).getType();
                // Reason 1 drops the cached connection.
                if (reason == TTransportException.NOT_OPEN) {
                    CallbackConnectionCache.this.removeConnection(callback);
                }
                try {
                    listener.onConnectFailed(reason);
                } catch (ConnectionTimeoutException ex2) {
                    Logger.error("CallbackConnectionCache", "handler.connectFail() throw exception", ex2);
                }
            }
        }

    }

    /**
     * Connects to a service discovery callback and delivers through the handler, retrying both the
     * connect and the delivery.
     */
    public class DiscoveryCallbackTask implements Runnable {
        public final DeviceCallback callback;
        public final ServiceConnection.ClientHandler<ServiceUpdates.ServiceUpdatesApi> handler;
        public final CallbackConnection<ServiceUpdates.ServiceUpdatesApi, RpcClient> connection;

        public DiscoveryCallbackTask(DeviceCallback callback, ServiceConnection.ClientHandler<ServiceUpdates.ServiceUpdatesApi> handler, CallbackConnection<ServiceUpdates.ServiceUpdatesApi, RpcClient> connection) {
            this.callback = callback;
            this.handler = handler;
            this.connection = connection;
        }

        // Tries up to three times, replacing the connection after each failure.
        public final ServiceUpdates.ServiceUpdatesApi connectWithRetries(ServiceConnection<ServiceUpdates.ServiceUpdatesApi, RpcClient> serviceConnection) {
            synchronized (serviceConnection) {
                int attempt = 0;
                ServiceConnection<ServiceUpdates.ServiceUpdatesApi, RpcClient> current = serviceConnection;
                ServiceUpdates.ServiceUpdatesApi client = null;
                ConnectionTimeoutException lastError = null;
                // Stops on the first client or after three caught timeouts. Each failure closes
                // the current connection and continues with a fresh one built with the discovery
                // client factory.
                while (attempt < 3 && client == null) {
                    try {
                        Logger.info("CallbackConnectionCache", "Create client for service discovery callback: Retry= " + attempt, null);
                        client = current.awaitClient(2000);
                    } catch (ConnectionTimeoutException e) {
                        lastError = e;
                        logConnectError(lastError, callback);
                        attempt++;
                        current.close();
                        // The replacement is stored in the entry, so the connected one is the
                        // one later tasks use and removeKey closes.
                        current = connection.connection = new ServiceConnection<>(callback, new ServiceUpdates.ServiceUpdatesClient.ClientFactory());
                    }
                }
                if (client == null) {
                    // The loop only ends with a null client after three caught timeouts, so
                    // lastError is set here.
                    handleFailure(lastError);
                }
                return client;
            }
        }

        /**
         * Returns null without connecting once removeKey has marked the entry inactive.
         */
        public final ServiceUpdates.ServiceUpdatesApi connectIfActive() {
            ServiceUpdates.ServiceUpdatesApi client;
            synchronized (connection) {
                client = connection.active ? connectWithRetries(connection.connection) : null;
            }
            return client;
        }

        public final void handleFailure(Exception e) {
            if (e instanceof WptException) {
                int reason = ((WptException) e).reason;
                if (reason == WptException.SERVICE_NOT_FOUND) {
                    CallbackConnectionCache.this.removeConnection(callback);
                }
                try {
                    ((DiscoveryCallbackHandler) handler).onConnectFailed(reason);
                } catch (ConnectionTimeoutException ex2) {
                    Logger.error("CallbackConnectionCache", "handler.connectFail() throw exception", ex2);
                }
            } else if (e instanceof TTransportException) {
                int reason = ((TTransportException) e).getType();
                if (reason == TTransportException.NOT_OPEN) {
                    CallbackConnectionCache.this.removeConnection(callback);
                }
                try {
                    ((DiscoveryCallbackHandler) handler).onConnectFailed(reason);
                } catch (ConnectionTimeoutException ex2) {
                    Logger.error("CallbackConnectionCache", "handler.connectFail() throw exception", ex2);
                }
            }
        }

        public final void logConnectError(Exception e, DeviceCallback callback) {
            if (e instanceof WptException) {
                Logger.error("CallbackConnectionCache", "Exception (WPTException), when attempting to connect to callback:"+DeviceUtils.describeCallback(callback)+", reason="+((WptException)e).reason+", message="+e.getMessage(), null);
            } else if (e instanceof TTransportException) {
                Logger.error("CallbackConnectionCache", "Exception (TTransportException), when attempting to connect to callback:"+DeviceUtils.describeCallback(callback)+", reason="+((TTransportException)e).getType()+", message="+e.getMessage(), null);
            } else {
                Logger.error("CallbackConnectionCache", "Failed to connect to callback: "+DeviceUtils.describeCallback(callback), e);
            }
        }

        @Override
        public void run() {
            ServiceUpdates.ServiceUpdatesApi client = connectIfActive();
            if (client != null) {
                int attempt = 0;
                Exception lastError = null;
                boolean delivered = false;
                // Each exception or refused delivery counts as one attempt; an exception also
                // replaces the cached connection and reconnects. The loop ends when delivery
                // succeeds, the entry becomes inactive (client null), or after three failures.
                while (attempt < 3 && client != null && !delivered) {
                    try {
                        synchronized (client) {
                            delivered = ((DiscoveryCallbackHandler) handler).invoke(client);
                            if (!delivered) {
                                attempt++;
                                continue;
                            }
                            Logger.info("CallbackConnectionCache", "Service discovery callback invokes successfully", null);
                        }
                    } catch (Exception e) {
                        lastError = e;
                        logConnectError(lastError, callback);
                        attempt++;
                        connection.connection.close();
                        // Here the cached entry's connection is replaced, so later tasks for this
                        // callback use the new one.
                        connection.connection = new ServiceConnection<>(callback, new ServiceUpdates.ServiceUpdatesClient.ClientFactory());
                        client = connectIfActive();
                    }
                }
                if (!delivered) {
                    // If lastError is null, handleFailure does nothing, because instanceof is
                    // false for null.
                    handleFailure(lastError);
                }
            }
        }
    }

}
