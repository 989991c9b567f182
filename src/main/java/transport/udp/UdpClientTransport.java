package transport.udp;

import app.net.socket.TransportException;

import text.StringUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetSocketAddress;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

/**
 * Client-side UDP transport that sends buffered data as a datagram on flush.
 */
public class UdpClientTransport extends UdpTransportBase {

    public InetSocketAddress remoteAddress;
    public ByteBuffer buffer;
    public final Object lock = new Object();

    /**
     * The constructor takes the remoteHost and the port on which the messages needs to be sent.
     *
     * @param remoteHost the remote host to connect to
     * @param remotePort the remote port to connect to
     */
    public UdpClientTransport(String remoteHost, int remotePort) {
        if (StringUtil.isNullOrEmpty(remoteHost)) {
            throw new IllegalArgumentException("Remote host cannot be null");
        }
        // InetSocketAddress tries to resolve the host here. A port outside 0-65535 throws
        // IllegalArgumentException.
        remoteAddress = new InetSocketAddress(remoteHost, remotePort);
        // There is no socket until open(), and flush needs one.
        this.socket = null;
        synchronized (lock) {
            buffer = ByteBuffer.wrap(new byte[65536]);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws TransportException {
        throw new UnsupportedOperationException("Read is not supported on an UDP Client");
    }

    @Override
    public void write(byte[] b, int offset, int len) throws TransportException {
        synchronized (lock) {
            try {
                // Writes accumulate until flush, so each flush sends one datagram of at most 65536
                // bytes. A write that does not fit transfers nothing.
                buffer.put(b, offset, len);
            } catch (BufferOverflowException e) {
                throw new TransportException("Messages more than " + buffer.capacity() +
                                             " are not supported. Failed message size :" + len);
            }
        }
    }

    @Override
    public void flush() throws TransportException {
        synchronized (lock) {
            try {
                // flip limits reading to the bytes written. Flushing with nothing written sends an
                // empty datagram.
                buffer.flip();
                byte[] arr = new byte[buffer.limit()];
                buffer.get(arr, 0, buffer.limit());
                DatagramPacket
                        datagramPacket =
                        new DatagramPacket(arr, 0, arr.length, remoteAddress);
                socket.send(datagramPacket);
            } catch (IOException e) {
                throw new TransportException("Exception when writing data from UDP Socket", e);
            } finally {
                // Cleared after every send, failed ones too (their message is dropped), ready for
                // the next message.
                buffer.clear();
            }
        }
    }
}
