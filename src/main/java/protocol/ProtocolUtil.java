package protocol;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocolUtil;
import rpc.RpcException;

/** Thrift's TProtocolUtil.skip, under the names the structs call it by. */
public final class ProtocolUtil {
    private ProtocolUtil() {
    }

    /** Reads past one value of the given wire type, nested containers included. */
    public static void skip(RpcProtocol prot, byte type, int maxDepth) throws RpcException {
        try {
            TProtocolUtil.skip(prot.base, type, maxDepth);
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    public static void skip(RpcProtocol prot, byte type) throws RpcException {
        skip(prot, type, Integer.MAX_VALUE);
    }

    public static void skipField(RpcProtocol prot, byte type, int maxDepth) throws RpcException {
        skip(prot, type, maxDepth);
    }

    public static void skipWithMaxDepth(RpcProtocol prot, byte type, int maxDepth) throws RpcException {
        skip(prot, type, maxDepth);
    }
}
