/*
 * Owns the DatagramSocket that subclasses send and receive through, creating it on open and
 * closing and dropping it on close.
 */
package transport.udp;

import app.net.socket.Transport;
import app.net.socket.TransportException;

import util.Logger;

import java.net.DatagramSocket;
import java.net.SocketException;

/**
 * Base class for UDP Transport implementations.
 */
public abstract class UdpTransportBase extends Transport {

    public volatile DatagramSocket socket = null;

    @Override
    public boolean isOpen() {
        return socket != null && !socket.isClosed();
    }

    @Override
    public void open() throws TransportException {
        // Creates a socket only when none exists, so repeated open calls keep the same one.
        if (socket == null) {
            try {
                socket = new DatagramSocket();
                // IPTOS_LOWDELAY
                socket.setTrafficClass(0x10);
            } catch (SocketException e) {
                throw new TransportException("Could not open a datagram socket");
            }
        }
    }

    @Override
    public void close() {
        if (socket != null) {
            socket.close();
            // Nulling makes isOpen false and lets a later open create a fresh socket.
            socket = null;
            Logger.debug("TUdpBase", "Closing the Datagram socket", null);
        }
    }
}
