package rpc;

import org.apache.thrift.protocol.TProtocol;
import protocol.RpcProtocol;

/** Thrift's TServiceClientFactory: getClient(protocol) makes a client on that protocol. */
public interface RpcClientFactory extends tc.j_2<RpcClient> {
    RpcClient getClient(RpcProtocol protocol);

    @Override
    default RpcClient a(TProtocol protocol) {
        return getClient(new uc.h_2(protocol));
    }
}
