package uc;

import protocol.ProtocolUtil;

/** Thrift's TProtocolUtil under its obfuscated name: b is skip. */
public final class k_2 {
    private k_2() {
    }

    public static void b(h_2 prot, byte type, int maxDepth) throws rpc.RpcException {
        ProtocolUtil.skip(prot, type, maxDepth);
    }
}
