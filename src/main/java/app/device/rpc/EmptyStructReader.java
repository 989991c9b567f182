/*
 * Consumes one struct from an RpcProtocol input and discards its contents. It reads the struct
 * start, skips every field up to the stop marker, then reads the struct end. The type chosen at
 * construction does not change this, because every switch branch, default included, runs the same
 * loop. Checked protocol exceptions are rethrown unchecked through sneakyThrow, so skipStruct and
 * read declare no throws clause.
 */
package app.device.rpc;

import java.io.Serializable;
import protocol.ProtocolUtil;
import protocol.RpcProtocol;

public final class EmptyStructReader implements Serializable
{
    /**
     * Any int is accepted; ServiceProcessor passes 0, and the value only selects among identical
     * branches.
     */
    public final int type;
    
    public EmptyStructReader(final int type) {
        this.type = type;
    }
    
    public void skipStruct(final RpcProtocol rpcProtocol) {
        try {
            byte fieldType;
            switch (this.type) {
                default: {
                    rpcProtocol.readStructBegin();
                    // Field type 0 ends the struct. Each other field is skipped whole, with
                    // Integer.MAX_VALUE as skipField's third argument, and readFieldEnd closes it
                    // before the next header is read.
                    while ((fieldType = rpcProtocol.readFieldBegin().type) != 0) {
                        ProtocolUtil.skipField(rpcProtocol, fieldType, Integer.MAX_VALUE);
                        rpcProtocol.readFieldEnd();
                    }
                    break;
                }
                case 0: {
                    rpcProtocol.readStructBegin();
                    while ((fieldType = rpcProtocol.readFieldBegin().type) != 0) {
                        ProtocolUtil.skipField(rpcProtocol, fieldType, Integer.MAX_VALUE);
                        rpcProtocol.readFieldEnd();
                    }
                    break;
                }
                case 1: {
                    rpcProtocol.readStructBegin();
                    while ((fieldType = rpcProtocol.readFieldBegin().type) != 0) {
                        ProtocolUtil.skipField(rpcProtocol, fieldType, Integer.MAX_VALUE);
                        rpcProtocol.readFieldEnd();
                    }
                    break;
                }
                case 4: {
                    rpcProtocol.readStructBegin();
                    while ((fieldType = rpcProtocol.readFieldBegin().type) != 0) {
                        ProtocolUtil.skipField(rpcProtocol, fieldType, Integer.MAX_VALUE);
                        rpcProtocol.readFieldEnd();
                    }
                    break;
                }
                case 3: {
                    rpcProtocol.readStructBegin();
                    while ((fieldType = rpcProtocol.readFieldBegin().type) != 0) {
                        ProtocolUtil.skipField(rpcProtocol, fieldType, Integer.MAX_VALUE);
                        rpcProtocol.readFieldEnd();
                    }
                    break;
                }
                case 5: {
                    rpcProtocol.readStructBegin();
                    while ((fieldType = rpcProtocol.readFieldBegin().type) != 0) {
                        ProtocolUtil.skipField(rpcProtocol, fieldType, Integer.MAX_VALUE);
                        rpcProtocol.readFieldEnd();
                    }
                    break;
                }
            }
            // Runs after whichever branch was taken, so the struct end is read once per call.
            rpcProtocol.readStructEnd();
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** skipStruct under the name the clients and processors call it by. */
    public void read(final RpcProtocol rpcProtocol) {
        skipStruct(rpcProtocol);
    }

    // Rethrows checked protocol exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
