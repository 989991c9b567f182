/*
 * Decodes the player's error struct from an RPC reply. read walks the fields until the stop field
 * (type 0), keeps a string under id 1 as message, and skips all others; getMessage returns that
 * field.
 */
package app.media.rpc;

import protocol.ProtocolUtil;
import protocol.RpcField;
import protocol.RpcProtocol;
import rpc.RpcException;

/** The player's own error, sent back in a reply under field id 1 (1: message). */
public class MediaPlayerException extends RpcException {
    public String message;

    public MediaPlayerException() {
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void read(RpcProtocol iprot) throws RpcException {
        iprot.readStructBegin();
        while (true) {
            RpcField field = iprot.readFieldBegin();
            if (field.type == 0) {
                break;
            }
            // A field with id 1 but another type is skipped, which leaves message null.
            if (field.id == 1 && field.type == 11) {
                message = iprot.readString();
            } else {
                ProtocolUtil.skip(iprot, field.type);
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
    }
}
