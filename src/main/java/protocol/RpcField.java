package protocol;

import org.apache.thrift.protocol.TField;

/** Thrift's TField: a field header (name, wire type, id). */
public class RpcField extends TField {
    public RpcField(String name, byte type, short id) {
        super(name, type, id);
    }
}
