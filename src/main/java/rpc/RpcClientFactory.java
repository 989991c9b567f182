package rpc;

import protocol.RpcProtocol;

/** Thrift's TServiceClientFactory for the clients made on an RpcProtocol. */
public interface RpcClientFactory extends ServiceClientFactory<RpcClient> {
    @Override
    RpcClient getClient(RpcProtocol protocol);
}
