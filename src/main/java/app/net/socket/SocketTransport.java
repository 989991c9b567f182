/*
 * Byte transport over one TCP socket. It is built either around a socket accepted by
 * ServerSocketTransport or from a host and port that open connects later. Both paths disable
 * linger and Nagle's algorithm and wrap the socket streams in 1024-byte buffers, stored in the
 * inherited inputStream and outputStream. close releases the inherited state and the socket and
 * nulls socket_, and open then builds a new socket.
 */
package app.net.socket;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

public class SocketTransport extends BaseTransport {
    public Socket socket_ = null;
    public String host_ = null;
    public int port_ = 0;
    public int timeout_ = 0;
    /**
     * Milliseconds passed to connect in open; 0 waits without limit.
     */
    public final int connectTimeout;

    public SocketTransport(Socket socket, int connectTimeout) throws TransportException {
        socket_ = socket;
        this.connectTimeout = connectTimeout;
        try {
            socket_.setSoLinger(false, 0);
            socket_.setTcpNoDelay(true);
        } catch (SocketException se) {
            se.printStackTrace();
        }
        // A socket that is not connected gets no streams here.
        if (isOpen()) {
            try {
                int timeoutBackup = socket_.getSoTimeout();
                // The 2000 ms read timeout applies only while the streams are obtained, and the
                // earlier value is then restored.
                socket_.setSoTimeout(2000);
                inputStream = new BufferedInputStream(socket_.getInputStream(), 1024);
                outputStream = new BufferedOutputStream(socket_.getOutputStream(), 1024);
                socket_.setSoTimeout(timeoutBackup);
            } catch (IOException iox) {
                // The socket is closed before the exception is thrown, so it is not left open.
                close();
                throw new TransportException(1, iox);
            }
        }
    }

    public SocketTransport(String host, int port, int connectTimeout, int timeout) {
        host_ = host;
        port_ = port;
        this.connectTimeout = connectTimeout;
        timeout_ = timeout;
        initSocket();
    }

    public final void initSocket() {
        socket_ = new Socket();
        try {
            socket_.setSoLinger(false, 0);
            socket_.setTcpNoDelay(true);
            // timeout_ becomes the read timeout; 0 means reads block without limit.
            socket_.setSoTimeout(timeout_);
        } catch (SocketException sx) {
            sx.printStackTrace();
        }
    }

    public void close() {
        super.close();

        if (socket_ != null) {
            try {
                socket_.close();
            } catch (IOException iox) {
                iox.printStackTrace();
            }
            socket_ = null;
        }
    }

    public String getRemoteHost() {
        if (socket_ == null || !socket_.isConnected()) {
            return null;
        }
        return socket_.getInetAddress().getHostAddress();
    }

    @Override
    public boolean isOpen() {
        if (socket_ == null) {
            return false;
        }
        // isConnected stays true after a socket is closed, but close also nulls socket_, so a
        // closed transport reports false.
        return socket_.isConnected();
    }

    public void open() throws TransportException {
        if (!isOpen()) {
            // Needs a non-empty host and a positive port; both failures use type 1.
            if (host_ == null || host_.length() == 0) {
                throw new TransportException(1, "Cannot open null host.");
            } else if (port_ <= 0) {
                throw new TransportException(1, "Cannot open without port.");
            } else {
                // close nulls socket_, so reopening starts from a fresh socket.
                if (socket_ == null) {
                    initSocket();
                }
                try {
                    socket_.connect(new InetSocketAddress(host_, port_), connectTimeout);
                    inputStream = new BufferedInputStream(socket_.getInputStream(), 1024);
                    outputStream = new BufferedOutputStream(socket_.getOutputStream(), 1024);
                } catch (IOException iox) {
                    // A failed connect closes everything, so the next open starts over with a new
                    // socket.
                    close();
                    throw new TransportException(1, iox);
                }
            }
        }
    }
}
