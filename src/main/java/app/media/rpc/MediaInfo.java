package app.media.rpc;

import java.io.Serializable;
import protocol.ProtocolUtil;
import protocol.RpcField;
import protocol.RpcProtocol;
import rpc.RpcException;

/**
 * The struct getMediaInfo returns. No field of it is known here: read passes over whatever fields arrive.
 */
public class MediaInfo implements Serializable {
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
}
