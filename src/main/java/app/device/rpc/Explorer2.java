package app.device.rpc;

import java.io.Serializable;
import protocol.ProtocolUtil;
import protocol.RpcField;
import protocol.RpcProtocol;
import rpc.RpcException;

/**
 * The user-info struct getCurrentUserInfo returns. No field of it is known here: read passes over
 * whatever fields arrive, write sends an empty struct.
 */
public class Explorer2 implements Serializable {
    public void read(RpcProtocol iprot) throws RpcException {
        iprot.readStructBegin();
        while (true) {
            RpcField field = iprot.readFieldBegin();
            if (field.type == 0) {
                break;
            }
            ProtocolUtil.skip(iprot, field.type);
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
    }

    public void write(RpcProtocol oprot) throws RpcException {
        LoginBehaviorHelper.writeResult("UserInfo", 2, oprot);
    }
}
