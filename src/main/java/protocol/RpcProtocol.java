/*
 * Holds no state beyond its two final references, so the wire format and any depth or size limits
 * come from the wrapped libthrift protocol, and two wrappers over one base share one stream
 * position. A struct is written as writeStructBegin, then for each field writeFieldBegin, the
 * value and writeFieldEnd, then writeFieldStop and writeStructEnd. It is read the same way,
 * calling readFieldBegin until a field of type 0 (Thrift's stop marker) comes back. List and map
 * headers carry a size, and exactly that many elements must follow.
 */
package protocol;

import java.nio.ByteBuffer;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import rpc.RpcException;
import structs.RpcResultStruct;

/**
 * Thrift's TProtocol as the RPC code uses it: it hands every call on to a real libthrift protocol
 * (binary, compact...), takes and returns the headers as RpcMessage, RpcField, RpcContainerHeader,
 * RpcMapHeader and RpcResultStruct, and raises libthrift's exceptions as RpcException
 * (RpcProtocolException for malformed data).
 */
public class RpcProtocol {
    /**
     * The libthrift protocol that does all encoding and decoding; ProtocolUtil.skip,
     * StructProtocol.of and ServiceClientFactory also use it directly, without this wrapper.
     */
    public final TProtocol base;
    public final RpcTransport transport;

    public RpcProtocol(TProtocol base) {
        this.base = base;
        // Built once from the base protocol's transport, so getTransport returns the same
        // RpcTransport on every call.
        this.transport = new RpcTransport(base.getTransport());
    }

    /** The protocol wrapped once: an RpcProtocol over base. */
    public static RpcProtocol of(TProtocol base) {
        // Makes a fresh wrapper on each call, even for the same base; nothing is cached, and since
        // a wrapper holds no state of its own, two of them behave alike.
        return new RpcProtocol(base);
    }

    public RpcTransport getTransport() {
        return transport;
    }

    /**
     * Copies name, type and seqid into a libthrift TMessage before writing; the message is closed
     * with writeMessageEnd.
     */
    public void writeMessageBegin(RpcMessage m) throws RpcException {
        try {
            base.writeMessageBegin(new TMessage(m.name, m.type, m.seqid));
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    /**
     * Only the struct's name is taken, and it goes through the TStruct overload so the exception
     * handling sits in one place.
     */
    public void writeStructBegin(RpcResultStruct s) throws RpcException {
        writeStructBegin(new TStruct(s.name));
    }

    /**
     * The size written here must equal the number of elements written before writeListEnd, because
     * readers take the count from this header.
     */
    public void writeListBegin(RpcContainerHeader l) throws RpcException {
        try {
            base.writeListBegin(new TList(l.elemType, l.size));
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    /**
     * Same rule as for lists: exactly size key-value pairs, each key followed by its value, must
     * come before writeMapEnd.
     */
    public void writeMapBegin(RpcMapHeader m) throws RpcException {
        try {
            base.writeMapBegin(new TMap(m.keyType, m.valueType, m.size));
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    /**
     * Copies the libthrift header into an RpcMessage; the message body follows on the wire, and
     * readMessageEnd closes it.
     */
    public RpcMessage readMessageBegin() throws RpcException {
        try {
            TMessage m = base.readMessageBegin();
            return new RpcMessage(m.name, m.type, m.seqid);
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    /**
     * Returns a new RpcField each time; type 0 marks the end of the struct and is what the read
     * loops in RpcApplicationException and ServiceEntry break on.
     */
    public RpcField readFieldBegin() throws RpcException {
        try {
            TField f = base.readFieldBegin();
            return new RpcField(f.name, f.type, f.id);
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    /**
     * The caller must read exactly size elements of elemType and then call readListEnd. If
     * libthrift rejects the count, its TProtocolException arrives here as an RpcProtocolException
     * with the same type code.
     */
    public RpcContainerHeader readListBegin() throws RpcException {
        try {
            TList l = base.readListBegin();
            return new RpcContainerHeader(l.elemType, l.size);
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    /**
     * Same contract as readListBegin, for size key-value pairs of keyType and valueType.
     */
    public RpcMapHeader readMapBegin() throws RpcException {
        try {
            TMap m = base.readMapBegin();
            return new RpcMapHeader(m.keyType, m.valueType, m.size);
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    /**
     * Pairs with writeMessageBegin; clients and processors then flush the transport (see
     * RpcTransport).
     */
    public void writeMessageEnd() throws RpcException {
        try {
            base.writeMessageEnd();
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    /**
     * The overload that every struct write goes through; the TStruct is passed on unchanged.
     */
    public void writeStructBegin(TStruct s) throws RpcException {
        try {
            base.writeStructBegin(s);
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    public void writeStructEnd() throws RpcException {
        try {
            base.writeStructEnd();
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    public void writeFieldBegin(TField f) throws RpcException {
        try {
            base.writeFieldBegin(f);
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    public void writeFieldEnd() throws RpcException {
        try {
            base.writeFieldEnd();
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    /**
     * Writes the stop marker that a reader's field loop waits for; without it the reader would
     * take the next bytes as another field header.
     */
    public void writeFieldStop() throws RpcException {
        try {
            base.writeFieldStop();
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    public void writeMapEnd() throws RpcException {
        try {
            base.writeMapEnd();
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    public void writeListEnd() throws RpcException {
        try {
            base.writeListEnd();
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    public void writeBool(boolean b) throws RpcException {
        try {
            base.writeBool(b);
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    public void writeByte(byte b) throws RpcException {
        try {
            base.writeByte(b);
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    public void writeI16(short i) throws RpcException {
        try {
            base.writeI16(i);
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    public void writeI32(int i) throws RpcException {
        try {
            base.writeI32(i);
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    public void writeI64(long i) throws RpcException {
        try {
            base.writeI64(i);
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    public void writeDouble(double d) throws RpcException {
        try {
            base.writeDouble(d);
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    public void writeString(String s) throws RpcException {
        try {
            base.writeString(s);
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    public void writeBinary(ByteBuffer b) throws RpcException {
        try {
            base.writeBinary(b);
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    public void readMessageEnd() throws RpcException {
        try {
            base.readMessageEnd();
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    public void readStructEnd() throws RpcException {
        try {
            base.readStructEnd();
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    public void readFieldEnd() throws RpcException {
        try {
            base.readFieldEnd();
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    public void readMapEnd() throws RpcException {
        try {
            base.readMapEnd();
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    public void readListEnd() throws RpcException {
        try {
            base.readListEnd();
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    /**
     * Returns libthrift's TStruct as it is rather than a converted header; the struct readers in
     * this code ignore it.
     */
    public TStruct readStructBegin() throws RpcException {
        try {
            return base.readStructBegin();
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    public boolean readBool() throws RpcException {
        try {
            return base.readBool();
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    public byte readByte() throws RpcException {
        try {
            return base.readByte();
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    public short readI16() throws RpcException {
        try {
            return base.readI16();
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    public int readI32() throws RpcException {
        try {
            return base.readI32();
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    public long readI64() throws RpcException {
        try {
            return base.readI64();
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    public double readDouble() throws RpcException {
        try {
            return base.readDouble();
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    public String readString() throws RpcException {
        try {
            return base.readString();
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }

    public ByteBuffer readBinary() throws RpcException {
        try {
            return base.readBinary();
        } catch (TException e) {
            throw RpcException.of(e);
        }
    }
}
