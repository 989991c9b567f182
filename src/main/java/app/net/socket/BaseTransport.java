/*
 * Adapts a pair of Java streams to the Thrift transport calls. Subclasses set inputStream and
 * outputStream; read, write and flush pass straight through, and I/O errors come back as
 * TransportException. close releases both streams and nulls them, and after that each read, write
 * or flush throws. isOpen always reports true and open does nothing, so whether the streams are
 * set, not isOpen, tells if the transport can be used.
 */
package app.net.socket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A transport over an input and an output stream, the way libthrift's TIOStreamTransport is: reads
 * come from inputStream, writes go to outputStream and reach the peer on flush.
 */
public abstract class BaseTransport extends Transport {
    protected InputStream inputStream = null;
    protected OutputStream outputStream = null;

    @Override
    public boolean isOpen() {
        return true;
    }

    @Override
    public void open() throws TransportException {
    }

    /**
     * Close errors are swallowed so the second stream is still closed; nulling the fields makes a
     * repeated close do nothing.
     */
    @Override
    public void close() {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
            inputStream = null;
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException ignored) {
            }
            outputStream = null;
        }
    }

    @Override
    public int read(byte[] buf, int off, int len) throws TransportException {
        if (inputStream == null) {
            throw new TransportException(1, "Cannot read from null inputStream");
        }
        int bytesRead;
        try {
            bytesRead = inputStream.read(buf, off, len);
        } catch (IOException iox) {
            throw new TransportException(0, iox);
        }
        // A negative count, meaning end of stream, becomes an exception, so callers never get -1
        // back as a length.
        if (bytesRead < 0) {
            throw new TransportException(4);
        }
        return bytesRead;
    }

    @Override
    public void write(byte[] buf, int off, int len) throws TransportException {
        if (outputStream == null) {
            throw new TransportException(1, "Cannot write to null outputStream");
        }
        try {
            outputStream.write(buf, off, len);
        } catch (IOException iox) {
            throw new TransportException(0, iox);
        }
    }

    @Override
    public void flush() throws TransportException {
        if (outputStream == null) {
            throw new TransportException(1, "Cannot flush null outputStream");
        }
        try {
            outputStream.flush();
        } catch (IOException iox) {
            throw new TransportException(0, iox);
        }
    }
}
