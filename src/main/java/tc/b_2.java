package tc;

import rpc.RpcApplicationException;

/** Thrift's TApplicationException under its obfuscated name, as DeviceServiceClient uses it. */
public class b_2 extends RpcApplicationException {
    public b_2(int type, String message) {
        super(type, message);
    }

    /** TApplicationException.read: the error struct of an exception reply. */
    public static b_2 a(uc.h_2 iprot) throws rpc.RpcException {
        RpcApplicationException e = RpcApplicationException.read(iprot);
        return new b_2(e.getType(), e.getMessage());
    }
}
