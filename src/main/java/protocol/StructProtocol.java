/*
 * Only the field and list header reads convert anything; every other short method forwards
 * unchanged, so exceptions and begin/end pairing are those of RpcProtocol. The one added field, a,
 * is the same RpcTransport object as the inherited transport. of lets code that needs these names
 * take any RpcProtocol: it reuses an existing StructProtocol or builds one over the same libthrift
 * protocol, so both objects read and write one stream.
 */
package protocol;

import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import rpc.RpcException;
import uc.c_2;

/**
 * An RpcProtocol with the one-letter method names DeviceServiceClient and the older structs call:
 * each hands on to the RpcProtocol method of the full name.
 */
public class StructProtocol extends RpcProtocol {
    /** The transport (TProtocol.trans_). */
    public final RpcTransport a;

    public StructProtocol(TProtocol base) {
        super(base);
        // a is given the inherited transport, not a new wrapper, so a.flush() and
        // getTransport().flush() act on one object.
        this.a = transport;
    }

    /** The protocol itself when it already is a StructProtocol, else a StructProtocol over the same libthrift protocol. */
    public static StructProtocol of(RpcProtocol protocol) {
        // The new wrapper shares protocol.base, so reads made through either object advance the
        // same stream.
        return protocol instanceof StructProtocol ? (StructProtocol) protocol : new StructProtocol(protocol.base);
    }

    public void G(RpcMessage message) throws RpcException { writeMessageBegin(message); }
    public void H() throws RpcException { writeMessageEnd(); }
    public void J(TStruct struct) throws RpcException { writeStructBegin(struct); }
    public void K() throws RpcException { writeStructEnd(); }
    public void w(TField field) throws RpcException { writeFieldBegin(field); }
    public void x() throws RpcException { writeFieldEnd(); }
    public void y() throws RpcException { writeFieldStop(); }
    public void C(RpcContainerHeader list) throws RpcException { writeListBegin(list); }
    public void D() throws RpcException { writeListEnd(); }
    public void I(String s) throws RpcException { writeString(s); }
    public void v(boolean b) throws RpcException { writeBool(b); }

    public RpcMessage o() throws RpcException {
        return readMessageBegin();
    }

    public void p() throws RpcException { readMessageEnd(); }
    /**
     * Discards the TStruct that readStructBegin returns.
     */
    public void t() throws RpcException { readStructBegin(); }
    public void u() throws RpcException { readStructEnd(); }

    public c_2 f() throws RpcException {
        RpcField f = readFieldBegin();
        // Copies the field's name, wire type and id into a c_2, which is what f() returns in place
        // of an RpcField.
        return new c_2(f.name, f.type, f.id);
    }

    public void g() throws RpcException { readFieldEnd(); }

    public RpcContainerHeader k() throws RpcException {
        return readListBegin();
    }

    public void l() throws RpcException { readListEnd(); }
    public String s() throws RpcException { return readString(); }
    public boolean c() throws RpcException { return readBool(); }
    public int i() throws RpcException { return readI32(); }
    public short h() throws RpcException { return readI16(); }
}
