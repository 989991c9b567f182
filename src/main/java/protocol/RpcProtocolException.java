/*
 * Keeps a libthrift protocol error's kind as type, and RpcException.of fills it from
 * TProtocolException.getType().
 */
package protocol;

import rpc.RpcException;

/** Thrift's TProtocolException: malformed or unexpected data on the wire. */
public class RpcProtocolException extends RpcException {
    /**
     * These codes match TProtocolException's numbering, which RpcException.of copies through
     * unchanged.
     */
    public static final int UNKNOWN = 0;
    public static final int INVALID_DATA = 1;
    public static final int NEGATIVE_SIZE = 2;
    public static final int SIZE_LIMIT = 3;
    public static final int BAD_VERSION = 4;
    public static final int NOT_IMPLEMENTED = 5;
    public static final int DEPTH_LIMIT = 6;

    public final int type;

    public RpcProtocolException(int type, String message) {
        this(type, message, null);
    }

    public RpcProtocolException(int type, String message, Throwable cause) {
        super(message, cause);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
