/*
 * Receives UDP datagrams on a background task and queues their bytes in one shared 64 KiB buffer
 * for callers of read. The buffer's position marks the end of received data and readOffset marks
 * the start of unread data, so unread bytes lie between them. ReceiveTask appends under lock and
 * notifies, while read consumes under the same lock and waits once when empty. open creates the
 * socket before handing the task to the reader thread, and close closes the socket, then shuts the
 * reader down.
 */
package transport.udp;

import app.net.socket.TransportException;

import util.Logger;
import util.TaskThread;

import java.net.DatagramPacket;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

/**
 * UDP transport that receives datagrams into a buffer for reading.
 */
public class UdpServerTransport extends UdpTransportBase {

    /**
     * Shared store of received bytes, guarded by lock; its position is where the next datagram is
     * appended, not where reading starts.
     */
    public ByteBuffer buffer;
    public TaskThread reader;

    public final Object lock = new Object();
    /**
     * Index of the first unread byte, kept at or below buffer.position(); compaction resets it to
     * 0.
     */
    public int readOffset;

    public UdpServerTransport() {
        reader = new TaskThread("TUdpReader");
        synchronized (lock) {
            buffer = ByteBuffer.wrap(new byte[65536]);
            readOffset = buffer.position();
        }
    }

    @Override
    public void close() {
        super.close();
        reader.shutdown(2000L, 5000L);
    }

    @Override
    public void open() throws TransportException {
        // The socket must exist before the receive task is set, because the task receives from it.
        super.open();
        reader.setPriority(Thread.MIN_PRIORITY);
        reader.setTask(new ReceiveTask());
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws TransportException {
        synchronized (lock) {
            if (available() <= 0) {
                try {
                    // Waits only once; if still no data after waking, such as on the final notify
                    // when the receive loop ends, read returns 0 rather than blocking again.
                    lock.wait();
                } catch (InterruptedException e) {
                    Logger.debug("TUdpReader", "Exception when waiting for " +
                                               "the data to become available", null);
                }
                if (available() <= 0) {
                    return 0;
                }
            }
            int availableLength = available();
            // The position is borrowed to read from readOffset and then restored, so the receive
            // task's append point is kept. Example: position 300, readOffset 100 and length 500
            // give available 200, so 200 bytes are copied and readOffset becomes 300.
            int prevPosition = this.buffer.position();
            this.buffer.position(readOffset);
            if (length > availableLength) length = availableLength;
            this.buffer.get(buffer, offset, length);
            readOffset = this.buffer.position();
            this.buffer.position(prevPosition);
            return length;
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws TransportException {
        throw new UnsupportedOperationException("Write operation is not supported on an UDP Server Socket");
    }

    @Override
    public void flush() throws TransportException {

    }

    public int available() {
        synchronized (lock) {
            // Count of received but not yet read bytes.
            return this.buffer.position() - readOffset;
        }
    }

    /**
     * The task that will wait for UDP messages and fill up the buffer
     */
    public class ReceiveTask extends TaskThread.Task {

        /**
         * Set by stop from another thread and checked by the receive loop, hence volatile.
         */
        public volatile boolean stopped = false;

        public ReceiveTask() {
            super("TUdpReader-Receive");
        }

        @Override
        public void run() {
            // Matches the 65536-byte buffer; one array is reused for every datagram because its
            // data is copied into buffer before the next receive.
            int packetLen = 64 * 1024;
            byte[]
                    bytes =
                    new byte[packetLen];
            while (!stopped) {
                DatagramPacket
                        datagramPacket =
                        new DatagramPacket(bytes, packetLen);
                try {
                    socket.receive(datagramPacket);
                    if (datagramPacket.getLength() <= 0) {
                        continue;
                    }
                    synchronized (lock) {
                        int prevBufferSize = buffer.position();
                        // Example: position 60000, readOffset 50000 and an 8000-byte datagram
                        // exceed the 5536 bytes left, so the 10000 unread bytes move to the front,
                        // position becomes 10000 and 55536 bytes are free.
                        if (datagramPacket.getLength() > buffer.remaining()) {
                            //compact the buffer. Move all remaining data to starting of the buffer
                            buffer.limit(buffer.position());
                            buffer.position(readOffset);
                            buffer.compact();
                            readOffset = 0;
                        }
                        if (datagramPacket.getLength() > buffer.remaining()) {
                            Logger.warn("TUdpReader", "Discarding UDP packet as the size" +
                                                      " is larger than buffer. " +
                                                      "Buffer Size :" + packetLen + ". " +
                                                      "Received Packet Size :" +
                                                      datagramPacket.getLength(), null);
                        }
                        try {
                            buffer.put(datagramPacket.getData(), 0, datagramPacket.getLength());
                        } catch (BufferOverflowException boe) {
                            Logger.warn("TUdpReader", "BufferOverflow: Discarding UDP packet as" +
                                                      " the size is larger than buffer. " +
                                                      "Buffer Size :" + packetLen + ". " +
                                                      "Received Packet Size :" +
                                                      datagramPacket.getLength(), null);
                        }
                        // Notify all the readers if some data has been read
                        if (prevBufferSize != buffer.position()) {
                            // Readers are woken only when bytes were actually appended.
                            lock.notifyAll();
                        }
                    }
                } catch (Exception e) {
                    // An exception after the socket is closed ends the loop; any other is logged
                    // and receiving goes on.
                    if (!isOpen()) {
                        stopped = true;
                        Logger.debug("TUdpReader", "Socket closed already. " +
                                                   "Stopping continuous receive thread", null);
                    } else {
                        Logger.warn("TUdpReader", "Exception when reading data " +
                                                  "from UDP Socket", e);
                    }
                    continue;
                }
            }

            synchronized (lock) {
                // Final wake-up so readers still waiting in read return 0 once the loop has ended.
                lock.notifyAll();
            }
        }

        @Override
        public void stop() {
            stopped = true;
            // Close the UDP socket so that a blocking receive returns.
            if (socket != null) socket.close();
        }
    }
}
