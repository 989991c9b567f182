/*
 * An entry is filled either by the constructor or by read and is sent by write. read accepts
 * fields in any order, keeps the last copy of a repeated field, skips unknown or mistyped ones and
 * leaves absent fields null. write emits only the non-null fields, so null channels arrive as null
 * rather than as an empty list.
 */
package rpc;

import app.device.rpc.Device;
import app.device.rpc.Explorer;
import app.device.rpc.ProtocolUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import protocol.ProtocolUtil;
import protocol.RpcContainerHeader;
import protocol.RpcField;
import protocol.RpcProtocol;

/**
 * Wire struct for one service a filter matched, as servicesUpdate sends it: the device, the
 * service description and the channels it is reachable on.
 */
public class ServiceEntry implements Serializable {
    /**
     * The wire types are Thrift's codes, 12 for a nested struct and 15 for a list, and the ids 1
     * to 3 must agree with the branches in read.
     */
    public static final RpcField deviceField = new RpcField("device", (byte) 12, (short) 1);
    public static final RpcField descriptionField = new RpcField("description", (byte) 12, (short) 2);
    public static final RpcField channelsField = new RpcField("channels", (byte) 15, (short) 3);

    public Device device;
    public Explorer description;
    public List<String> channels;

    public ServiceEntry() {
    }

    public ServiceEntry(Device device, Explorer description, List<String> channels) {
        this.device = device;
        this.description = description;
        this.channels = channels;
    }

    public void read(RpcProtocol iprot) throws RpcException {
        iprot.readStructBegin();
        while (true) {
            RpcField field = iprot.readFieldBegin();
            if (field.type == 0) {
                break;
            }
            // The id and the wire type must both match; otherwise the field falls through to the
            // skip branch.
            if (field.id == 1 && field.type == 12) {
                (device = new Device()).read(iprot);
            } else if (field.id == 2 && field.type == 12) {
                (description = new Explorer()).read(iprot);
            } else if (field.id == 3 && field.type == 15) {
                RpcContainerHeader list = iprot.readListBegin();
                // Presized from the header, then filled with one readString call for each of the
                // list.size elements.
                channels = new ArrayList<String>(list.size);
                for (int i = 0; i < list.size; i++) {
                    channels.add(iprot.readString());
                }
                iprot.readListEnd();
            } else {
                ProtocolUtil.skip(iprot, field.type);
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
    }

    public void write(RpcProtocol oprot) throws RpcException {
        ProtocolUtils.writeMessageHeader("ServiceEndpointData", 2, oprot);
        if (device != null) {
            oprot.writeFieldBegin(deviceField);
            device.write(oprot);
            oprot.writeFieldEnd();
        }
        if (description != null) {
            oprot.writeFieldBegin(descriptionField);
            description.write(oprot);
            oprot.writeFieldEnd();
        }
        if (channels != null) {
            oprot.writeFieldBegin(channelsField);
            // 11 is Thrift's string code. The header size must equal the number of strings that
            // follow because the reader takes its count from it, so an empty list still writes the
            // field with size 0.
            oprot.writeListBegin(new RpcContainerHeader((byte) 11, channels.size()));
            for (String channel : channels) {
                oprot.writeString(channel);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }
}
