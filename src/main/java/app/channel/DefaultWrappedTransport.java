/*
 * Forwards every transport call to inner and gives callers a single error type. open, read, write
 * and flush let a TransportException through unchanged and wrap any other TTransportException in a
 * new TransportException that keeps its type code. isOpen, close and getAppId forward with no
 * translation.
 */
package app.channel;

import app.net.socket.Transport;
import app.net.socket.TransportException;

/**
 * A plain wrapper: every call goes to the wrapped transport. The registrar builds it with only the
 * transport set (the other arguments stand for options this platform doesn't have).
 */
public class DefaultWrappedTransport extends WrappedTransport {
    public final Transport inner;

    /**
     * Only inner is kept; every other argument is ignored, so passing values for them changes
     * nothing.
     */
    public DefaultWrappedTransport(Transport inner, Object a, Object b, Object c, Object d, boolean e,
            Object f, Object g, Object h, Object i, boolean j, Object k, int l, Object m, Object n, Object o) {
        this.inner = inner;
    }

    @Override
    public boolean isOpen() {
        return inner.isOpen();
    }

    @Override
    public void open() throws TransportException {
        try {
            inner.open();
        } catch (TransportException e) {
            // Rethrown as is, so an existing TransportException keeps its own type and cause.
            throw e;
        } catch (org.apache.thrift.transport.TTransportException e) {
            // The type code carries over and the original exception becomes the cause; for
            // example, a type 1 error surfaces as a TransportException of type 1.
            throw new TransportException(e.getType(), e);
        }
    }

    @Override
    public void close() {
        inner.close();
    }

    @Override
    public int read(byte[] buf, int off, int len) throws TransportException {
        try {
            return inner.read(buf, off, len);
        } catch (TransportException e) {
            throw e;
        } catch (org.apache.thrift.transport.TTransportException e) {
            throw new TransportException(e.getType(), e);
        }
    }

    @Override
    public void write(byte[] buf, int off, int len) throws TransportException {
        try {
            inner.write(buf, off, len);
        } catch (TransportException e) {
            throw e;
        } catch (org.apache.thrift.transport.TTransportException e) {
            throw new TransportException(e.getType(), e);
        }
    }

    @Override
    public void flush() throws TransportException {
        try {
            inner.flush();
        } catch (TransportException e) {
            throw e;
        } catch (org.apache.thrift.transport.TTransportException e) {
            throw new TransportException(e.getType(), e);
        }
    }

    @Override
    public String getAppId() {
        return inner.getAppId();
    }
}
