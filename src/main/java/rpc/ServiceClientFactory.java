package rpc;

import org.apache.thrift.protocol.TProtocol;
import protocol.RpcProtocol;
import protocol.StructProtocol;

/**
 * Thrift's TServiceClientFactory: getClient(protocol) makes a client that sends and receives on
 * that protocol. A factory implements one of the two forms; the other hands on to it.
 */
public interface ServiceClientFactory<T extends RpcClient> {
    default T getClient(RpcProtocol protocol) {
        return getClient(protocol.base);
    }

    default T getClient(TProtocol protocol) {
        return getClient(new StructProtocol(protocol));
    }
}
