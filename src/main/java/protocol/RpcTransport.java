package protocol;

import org.apache.thrift.TException;
import org.apache.thrift.transport.TTransport;
import rpc.RpcException;

/** The transport under an RpcProtocol, as the clients and processors flush it after each message. */
public class RpcTransport {
    public final TTransport base;

    public RpcTransport(TTransport base) {
        this.base = base;
    }

    public void flush() throws RpcException {
        try {
            base.flush();
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    /** flush, under the short name DeviceServiceClient calls. */
    public void c() throws RpcException {
        flush();
    }
}
