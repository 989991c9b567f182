/*
 * read and write are the two ends of one struct layout. write emits an optional string field 1, an
 * i32 field 2 and the stop marker. read walks fields until that marker, keeping the two it knows
 * and skipping any others. Field 2 carries the codes below, so both peers must use the same
 * numbering.
 */
package rpc;

import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TStruct;
import protocol.ProtocolUtil;
import protocol.RpcField;
import protocol.RpcProtocol;

/**
 * Thrift's TApplicationException: the error a processor sends back in place of a reply (message
 * type 3), with the same struct on the wire (1: message, 2: type).
 */
public class RpcApplicationException extends RpcException {
    /**
     * Same numbering as libthrift's TApplicationException, so a code written by either side
     * decodes the same way.
     */
    public static final int UNKNOWN = 0;
    public static final int UNKNOWN_METHOD = 1;
    public static final int INVALID_MESSAGE_TYPE = 2;
    public static final int WRONG_METHOD_NAME = 3;
    public static final int BAD_SEQUENCE_ID = 4;
    public static final int MISSING_RESULT = 5;
    public static final int INTERNAL_ERROR = 6;
    public static final int PROTOCOL_ERROR = 7;

    private static final TStruct STRUCT = new TStruct("TApplicationException");
    private static final TField MESSAGE_FIELD = new TField("message", (byte) 11, (short) 1);
    private static final TField TYPE_FIELD = new TField("type", (byte) 8, (short) 2);

    /**
     * Stays 0 (UNKNOWN) when a constructor without a type is used.
     */
    protected int type;

    public RpcApplicationException() {
    }

    public RpcApplicationException(int type) {
        this.type = type;
    }

    public RpcApplicationException(int type, String message) {
        super(message);
        this.type = type;
    }

    public RpcApplicationException(String message) {
        super(message);
    }

    public int getType() {
        return type;
    }

    public static RpcApplicationException read(RpcProtocol iprot) throws RpcException {
        String message = null;
        int type = UNKNOWN;
        iprot.readStructBegin();
        while (true) {
            RpcField field = iprot.readFieldBegin();
            if (field.type == 0) {
                break;
            }
            // Both id and wire type must match (11 for a string, 8 for an i32); a known id with
            // another type is skipped like an unknown field.
            if (field.id == 1 && field.type == 11) {
                message = iprot.readString();
            } else if (field.id == 2 && field.type == 8) {
                type = iprot.readI32();
            } else {
                ProtocolUtil.skip(iprot, field.type);
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        // A missing field 1 gives a null message; a missing field 2 leaves type at UNKNOWN.
        return new RpcApplicationException(type, message);
    }

    public void write(RpcProtocol oprot) throws RpcException {
        oprot.writeStructBegin(STRUCT);
        // The message field is left out when it is null, and read turns its absence back into
        // null; the type field is written every time.
        if (getMessage() != null) {
            oprot.writeFieldBegin(MESSAGE_FIELD);
            oprot.writeString(getMessage());
            oprot.writeFieldEnd();
        }
        oprot.writeFieldBegin(TYPE_FIELD);
        oprot.writeI32(type);
        oprot.writeFieldEnd();
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }
}
