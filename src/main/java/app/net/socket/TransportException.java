/*
 * Transport exception that carries a public integer type next to the message and cause held by
 * Thrift's TTransportException. Each constructor sets the parts it is given, and type stays 0 when
 * none is passed.
 */
package app.net.socket;

import org.apache.thrift.transport.TTransportException;

public class TransportException extends TTransportException {
    private static final long serialVersionUID = 1;

    /**
     * Set only by the constructors that take it; callers in this package pass 1 or 6.
     */
    public int type = 0;

    public TransportException() {
    }

    public TransportException(int type) {
        this.type = type;
    }

    public TransportException(int type, String message) {
        super(message);
        this.type = type;
    }

    public TransportException(String message) {
        super(message);
    }

    public TransportException(int type, Throwable e) {
        super(e);
        this.type = type;
    }

    public TransportException(Throwable e) {
        super(e);
    }

    public TransportException(String s, Throwable e) {
        super(s, e);
    }

    public TransportException(int type, String message, Throwable e) {
        super(message, e);
        this.type = type;
    }
}
