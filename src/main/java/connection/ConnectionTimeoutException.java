package connection;

import org.apache.thrift.transport.TTransportException;

/**
 * A callback connection that could not be made: a transport failure with its reason (type).
 */
public class ConnectionTimeoutException extends TTransportException {
    public ConnectionTimeoutException(int type, String message) {
        super(type, message);
    }

    public ConnectionTimeoutException(int type, String message, Throwable cause) {
        super(type, message, cause);
    }
}
