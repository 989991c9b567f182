package app.media.rpc;

import app.device.rpc.EmptyStructReader;
import java.io.Serializable;
import protocol.RpcProtocol;
import rpc.RpcException;

/**
 * The struct getMediaInfo returns. No field of it is known here: read passes over whatever fields arrive.
 */
public class MediaInfo implements Serializable {
    public void read(RpcProtocol iprot) throws RpcException {
        new EmptyStructReader(0).skipStruct(iprot);
    }
}
