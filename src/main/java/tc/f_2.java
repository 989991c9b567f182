package tc;

import org.apache.thrift.TException;

/**
 * Thrift's TException under its obfuscated name: the root of the RPC exceptions (rpc.RpcException
 * and the application and protocol errors extend it).
 */
public class f_2 extends TException {
    public f_2() {
    }

    public f_2(String message) {
        super(message);
    }

    public f_2(Throwable cause) {
        super(cause);
    }

    public f_2(String message, Throwable cause) {
        super(message, cause);
    }
}
