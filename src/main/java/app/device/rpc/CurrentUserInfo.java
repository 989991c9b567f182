package app.device.rpc;

import java.io.Serializable;
import protocol.RpcProtocol;
import rpc.RpcException;

/**
 * The user-info struct getCurrentUserInfo returns. No field of it is known here: read passes over
 * whatever fields arrive, write sends an empty struct.
 */
public class CurrentUserInfo implements Serializable {
    public void read(RpcProtocol iprot) throws RpcException {
        new EmptyStructReader(0).skipStruct(iprot);
    }

    public void write(RpcProtocol oprot) throws RpcException {
        LoginBehaviorHelper.writeResult("UserInfo", 2, oprot);
    }
}
