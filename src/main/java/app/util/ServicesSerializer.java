/*
 * Encodes service descriptions as one Thrift binary list of structs and decodes such bytes back,
 * with each Explorer writing and reading its own fields through the shared protocol; the two
 * methods are inverses, so a list round-trips with its order and count.
 */
package app.util;

import app.device.rpc.Explorer;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TMemoryBuffer;
import org.apache.thrift.transport.TMemoryInputTransport;

import protocol.RpcContainerHeader;
import protocol.RpcProtocol;

import rpc.RpcException;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of service descriptions as Thrift binary bytes (a list of structs), and back.
 */
public class ServicesSerializer {
    public static byte[] serialize(List<Explorer> services) throws RpcException {
        // 256 is only the starting capacity; the buffer grows as descriptions are written.
        TMemoryBuffer buffer = new TMemoryBuffer(256);
        RpcProtocol protocol = RpcProtocol.of(new TBinaryProtocol(buffer));
        // The header carries the count first, which deserialize uses as its loop bound; an empty
        // list encodes as a header alone.
        protocol.writeListBegin(new RpcContainerHeader(TType.STRUCT, services.size()));
        for (Explorer service : services) {
            service.write(protocol);
        }
        protocol.writeListEnd();
        // length() is what was written, so readAll copies the whole encoding.
        byte[] bytes = new byte[buffer.length()];
        try {
            buffer.readAll(bytes, 0, bytes.length);
        } catch (TException e) {
            throw RpcException.of(e);
        }
        return bytes;
    }

    public static List<Explorer> deserialize(byte[] bytes) throws RpcException {
        RpcProtocol protocol = RpcProtocol.of(new TBinaryProtocol(new TMemoryInputTransport(bytes)));
        RpcContainerHeader header = protocol.readListBegin();
        List<Explorer> services = new ArrayList<Explorer>(header.size);
        for (int i = 0; i < header.size; i++) {
            Explorer service = new Explorer();
            service.read(protocol);
            services.add(service);
        }
        protocol.readListEnd();
        return services;
    }
}
