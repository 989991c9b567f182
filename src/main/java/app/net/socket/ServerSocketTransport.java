/*
 * Listens on a TCP port and turns each accepted connection into a SocketTransport whose read
 * timeout is clientTimeout. accept and close share the listening socket field. close nulls that
 * field before closing the socket, so an accept blocked on another thread fails and is reported
 * with type 6, the same type used when accepting after close.
 */
package app.net.socket;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

public class ServerSocketTransport extends ServerTransport {
    public ServerSocket serverSocket_ = null;
    public int clientTimeout_ = 0;

    public ServerSocketTransport (int port, int clientTimeout) throws TransportException {
        // InetSocketAddress(port) is the wildcard address, so every local interface is bound; port
        // 0 picks a free port.
        InetSocketAddress inetSocketAddress = new InetSocketAddress(port);
        clientTimeout_ = clientTimeout;
        try {
            serverSocket_ = new ServerSocket();
            // Address reuse has to be set before bind, which is why the socket is created unbound.
            serverSocket_.setReuseAddress(true);
            serverSocket_.bind(inetSocketAddress);
        } catch (IOException ioe) {
            // After a failed bind the field is cleared, so later calls treat the transport as
            // closed.
            serverSocket_ = null;
            throw new TransportException("Could not create ServerSocket on address "
                    + inetSocketAddress.toString() + ".");
        }
    }

    public Transport acceptImpl() throws TransportException {
        if (serverSocket_ != null) {
            try {
                Socket socket = serverSocket_.accept();
                socket.setTcpNoDelay(true);
                SocketTransport result = new SocketTransport(socket, clientTimeout_);
                result.timeout_ = clientTimeout_;
                try {
                    // A failure to set the timeout is only printed; the connection is still
                    // returned.
                    result.socket_.setSoTimeout(clientTimeout_);
                } catch (SocketException se) {
                    se.printStackTrace();
                }
                return result;
            } catch (NullPointerException npe) {
                // A null field here means close ran during accept, so the failure gets type 6;
                // otherwise the cause is wrapped with the default type.
                if (serverSocket_ == null) {
                    throw new TransportException(6, npe);
                }
                throw new TransportException(npe);
            } catch (IOException iox) {
                if (serverSocket_ == null) {
                    throw new TransportException(6, iox);
                }
                throw new TransportException(iox);
            }
        }
        throw new TransportException(6, "Can't accept while TServerSocket closed!");
    }

    @Override
    public void close() {
        if (serverSocket_ != null) {
            if (serverSocket_ == null) return;
            ServerSocket serverSocket = serverSocket_;
            // Clearing the field before closing means a concurrent acceptImpl sees the closed
            // state.
            serverSocket_ = null;
            try {
                serverSocket.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    /**
     * Closing releases a thread that is waiting in accept.
     */
    public void interrupt() {
        close();
    }

    @Override
    public void clearTimeout() throws TransportException {
        if (serverSocket_ != null) {
            try {
                // A timeout of 0 makes accept wait without limit.
                serverSocket_.setSoTimeout(0);
            } catch (SocketException se) {
                se.printStackTrace();
            }
        }
    }
}
