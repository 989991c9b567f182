package uc;

import org.apache.thrift.protocol.TField;

/** Thrift's TField with the short names the structs read it by: a is the wire type, b the field id. */
public class c_2 extends TField {
    public final byte a;
    public final short b;

    public c_2(String name, byte type, short id) {
        super(name, type, id);
        this.a = type;
        this.b = id;
    }
}
