/*
 * Base class for listening transports. accept wraps the subclass's acceptImpl and turns a null
 * result into a TransportException, so a caller gets either a connection or an exception.
 */
package app.net.socket;

public abstract class ServerTransport {
    public final Transport accept() throws TransportException {
        Transport result = acceptImpl();
        if (result != null) {
            return result;
        }
        throw new TransportException("accept() may not return NULL");
    }

    public abstract Transport acceptImpl() throws TransportException;

    public abstract void close();

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void interrupt() {
    }

    public abstract void clearTimeout() throws TransportException;
}
