package rpc;

/** Thrift's TServiceClient: a client over an RpcProtocol. */
public interface RpcClient extends tc.i_2 {
}
