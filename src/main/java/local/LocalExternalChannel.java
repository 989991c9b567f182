/*
 * Runs two TCP listeners for the inet channel. Each listener's accept loop runs on a shared cached
 * pool and hands each accepted connection to its own worker, which runs serve. start opens both
 * sockets, publishes their ports as the local device's inet route, starts both loops and tells the
 * callback it is listening. stop clears running, closes both sockets and removes the route. The
 * accept loops and the serve loops all check the same running flag, so clearing it ends both kinds
 * of loop.
 */
package local;

import android.content.Context;

import app.device.rpc.Device;
import app.device.rpc.Route;
import app.net.socket.ServerSocketTransport;
import app.net.socket.Transport;
import app.net.socket.TransportException;
import app.network.NetworkUtils;
import app.server.TransportContext;

import bundle.RegistrarCallback;

import channel.ExternalChannel;

import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TTransportException;

import transport.WptException;

import util.Logger;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The inet channel: the platform's service router on TCP. Each connection first names the service
 * it is for; the router answers 0 and hands the connection's calls to that service's processor, or
 * answers WptException.SERVICE_NOT_FOUND and closes it. It listens on two ports, given to the local
 * device's inet route as its unsecure and secure port (this platform has no transport security, so
 * both carry the same plain router).
 */
public class LocalExternalChannel implements ExternalChannel {
    public final Context context;
    public final RegistrarCallback callback;
    public final ExecutorService workers = Executors.newCachedThreadPool(new util.Threads.NamedThreadFactory("ServiceRouter"));
    public ServerSocketTransport server;
    public ServerSocketTransport secureServer;
    public volatile boolean running;

    public LocalExternalChannel(Context context, RegistrarCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public String getChannelId() {
        return "inet";
    }

    @Override
    public synchronized void start() {
        if (running) {
            return;
        }
        try {
            // The ports are read back from the opened sockets below rather than fixed here.
            server = new ServerSocketTransport(0, 0);
            secureServer = new ServerSocketTransport(0, 0);
        } catch (TransportException e) {
            Logger.error("ServiceRouter", "Cannot listen", e);
            // If either socket cannot be opened, start returns with running still false, so a
            // later start tries again.
            return;
        }
        // running is set before the accept loops are queued, because each loop exits at once while
        // it is false.
        running = true;
        setLocalRoute(server.serverSocket_.getLocalPort(), secureServer.serverSocket_.getLocalPort());
        accept(server);
        accept(secureServer);
        Logger.info("ServiceRouter", "Listening on " + server.serverSocket_.getLocalPort() + " and "
                + secureServer.serverSocket_.getLocalPort(), null);
        callback.onListening();
    }

    /** The local device is reached on this device's address at the router's ports. */
    public void setLocalRoute(int port, int securePort) {
        Device device = callback.platform.localDevice;
        Route route = new Route();
        route.ipv4 = NetworkUtils.getIpAddress();
        route.setUnsecurePort(port);
        route.setSecurePort(securePort);
        // The device object is the lock for its routes map; stop takes the same lock before it
        // removes the entry.
        synchronized (device) {
            if (device.routes == null) {
                device.routes = new HashMap<String, Route>();
            }
            device.routes.put("inet", route);
        }
    }

    public void accept(final ServerSocketTransport listener) {
        workers.execute(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    final Transport connection;
                    try {
                        connection = listener.accept();
                    } catch (TransportException e) {
                        // A failed accept while running is logged. A failure after stop has closed
                        // the socket passes without a log line. In both cases this loop ends, so
                        // that listener accepts no more connections.
                        if (running) {
                            Logger.warn("ServiceRouter", "Accept failed", e);
                        }
                        return;
                    }
                    // Each connection gets its own worker, so a session that stays open does not
                    // hold up further accepts.
                    workers.execute(new Runnable() {
                        @Override
                        public void run() {
                            serve(connection);
                        }
                    });
                }
            }
        });
    }

    public void serve(Transport connection) {
        TBinaryProtocol protocol = new TBinaryProtocol(connection);
        try {
            String sid = protocol.readString();
            TProcessor processor = callback.getProcessor(sid);
            // The status word goes out before any call is processed. The client gets 0 when the
            // service is found. Otherwise it gets WptException.SERVICE_NOT_FOUND, and the finally
            // block closes the connection.
            protocol.writeI32(processor == null ? WptException.SERVICE_NOT_FOUND : 0);
            connection.flush();
            if (processor == null) {
                Logger.warn("ServiceRouter", "No service " + sid, null);
                return;
            }
            // The connection is put in a thread-local for the handlers. The finally block removes
            // it, because pool threads are reused for other connections.
            TransportContext.currentTransport.set(connection);
            // Calls are processed one after another until the processor returns false, running is
            // cleared or the transport throws.
            while (running && processor.process(protocol, protocol)) {
            }
        } catch (TTransportException e) {
            // the client closed the connection
        } catch (TException e) {
            // A TException caused by a transport error is treated like a closed connection and is
            // not logged.
            if (!(e.getCause() instanceof TTransportException)) {
                Logger.warn("ServiceRouter", "Call failed", e);
            }
        } finally {
            TransportContext.currentTransport.remove();
            connection.close();
        }
    }

    @Override
    public synchronized void stop() {
        running = false;
        if (server != null) {
            server.close();
        }
        if (secureServer != null) {
            secureServer.close();
        }
        Device device = callback.platform.localDevice;
        // stop may run before a successful start. Null sockets and a missing device or routes map
        // are skipped.
        if (device != null && device.routes != null) {
            synchronized (device) {
                device.routes.remove("inet");
            }
        }
    }
}
