package rpc;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocolException;
import protocol.RpcProtocolException;

/** The TException that the protocol wrappers and the RPC structs and clients raise. */
public class RpcException extends TException {
    public RpcException() {
    }

    public RpcException(String message) {
        super(message);
    }

    public RpcException(Throwable cause) {
        super(cause);
    }

    public RpcException(String message, Throwable cause) {
        super(message, cause);
    }

    /** The form a libthrift exception takes on its way out of protocol.RpcProtocol. */
    public static RpcException of(TException e) {
        if (e instanceof RpcException) {
            return (RpcException) e;
        }
        if (e instanceof TProtocolException) {
            return new RpcProtocolException(((TProtocolException) e).getType(), e.getMessage(), e);
        }
        return new RpcException(e.getMessage(), e);
    }
}
