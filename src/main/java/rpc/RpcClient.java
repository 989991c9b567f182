package rpc;

/** Thrift's TServiceClient: what a ServiceClientFactory makes. */
public interface RpcClient {
}
