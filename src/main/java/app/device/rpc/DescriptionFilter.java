/*
 * Holds a filter made of an optional sid string, an optional Device and an optional boolean flag,
 * and converts it to and from an RpcProtocol stream field by field. read fills members from
 * whatever ids arrive until a type-0 field shows up, and write emits only the members that are
 * present, so a round trip keeps absence intact. Because a primitive boolean cannot be null, the
 * flag's presence is tracked in presence[0]. equals, hashCode and toString all consult that slot,
 * so an unset flag is ignored rather than treated as false.
 */
package app.device.rpc;

import protocol.ProtocolUtil;
import protocol.RpcField;
import protocol.RpcProtocol;
import rpc.HashBuilder;
import rpc.RpcException;
import java.io.Serializable;

public class DescriptionFilter
implements Serializable
{
    /**
     * Each descriptor pairs a name, a type code and an id. read matches literal ids 1 to 3 and
     * literal type codes rather than these constants, so the two must be changed together.
     */
    public static final RpcField sidField = new RpcField("sid", (byte) 11, (short) 1);
    public String sid;
    public static final RpcField deviceField = new RpcField("device", (byte) 12, (short) 2);
    public Device device;
    public static final RpcField unavailableField = new RpcField("unavailable", (byte) 2, (short) 3);
    public boolean unavailable;
    
    // presence[0]: whether "unavailable" has been set
    public boolean presence[] = new boolean[1];
    
    /**
     * Loops until a field of type 0 arrives, then closes the struct. If a known id comes with an
     * unexpected type code, the field is handed to ProtocolUtil.skip and that member stays
     * untouched. Unknown ids are skipped the same way. Members missing from the stream keep their
     * prior values, so reading into a reused object can mix old and new data.
     */
    public void read(final RpcProtocol rpcProtocol) throws RpcException {
        rpcProtocol.readStructBegin();
        while (true) {
            final RpcField rpcField;
            if ((rpcField = rpcProtocol.readFieldBegin()).type == 0) {
                rpcProtocol.readStructEnd();
                return;
            }
            switch (rpcField.id) {
                case 1: {
                    if (rpcField.type == 11) {
                        this.sid = rpcProtocol.readString();
                        break;
                    }
                    ProtocolUtil.skip(rpcProtocol, rpcField.type, 2147483647);
                    break;
                }
                case 2: {
                    if (rpcField.type == 12) {
                        // A fresh Device is created for each read, so nested data never merges
                        // into a previous device.
                        this.device = new Device();
                        this.device.read(rpcProtocol);
                        break;
                    }
                    ProtocolUtil.skip(rpcProtocol, rpcField.type, 2147483647);
                    break;
                }
                case 3: {
                    if (rpcField.type == 2) {
                        this.unavailable = rpcProtocol.readBool();
                        // This is the only path here that marks the flag present; a false value
                        // read from the stream still counts as set.
                        this.presence[0] = true;
                        break;
                    }
                    ProtocolUtil.skip(rpcProtocol, rpcField.type, 2147483647);
                    break;
                }
                default: {
                    ProtocolUtil.skip(rpcProtocol, rpcField.type, Integer.MAX_VALUE);
                    break;
                }
            }
            rpcProtocol.readFieldEnd();
        }
    }
    
    /**
     * Emits the header, then each present member in id order, then the stop and struct-end calls.
     * For example, sid "a" with no device and presence[0] false writes only field 1.
     */
    public void write(final RpcProtocol rpcProtocol) throws RpcException {
        final byte headerType = 2;
        ProtocolUtils.writeMessageHeader("DescriptionFilter", headerType, rpcProtocol);
        if (this.sid != null && this.sid != null) {
            rpcProtocol.writeFieldBegin(DescriptionFilter.sidField);
            rpcProtocol.writeString(this.sid);
            rpcProtocol.writeFieldEnd();
        }
        if (this.device != null && this.device != null) {
            rpcProtocol.writeFieldBegin(DescriptionFilter.deviceField);
            this.device.write(rpcProtocol);
            rpcProtocol.writeFieldEnd();
        }
        // Guarded by presence rather than by value, so unavailable=false is written once it has
        // been marked set.
        if (this.presence[0]) {
            rpcProtocol.writeFieldBegin(DescriptionFilter.unavailableField);
            rpcProtocol.writeBool(this.unavailable);
            rpcProtocol.writeFieldEnd();
        }
        rpcProtocol.writeFieldStop();
        rpcProtocol.writeStructEnd();
    }
    
    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof DescriptionFilter) {
            final DescriptionFilter other;
            final DescriptionFilter descriptionFilter2 = other = (DescriptionFilter)o;
            final String sid = this.sid;
            final boolean b = sid != null;
            final String sid2 = other.sid;
            final boolean b2 = sid2 != null;
            // The paired-null rule: if both sids are null the check passes, if exactly one is null
            // the filters differ, and otherwise String.equals decides.
            if ((b || b2) && (!b || !b2 || !sid.equals(sid2))) {
                return false;
            }
            final Device thisDevice;
            final Device device = thisDevice = this.device;
            final boolean b3 = device != null;
            final Device otherDevice = descriptionFilter2.device;
            final boolean b4 = otherDevice != null;
            // Devices are compared through equalsDevice using the same paired-null rule.
            if ((b3 || b4) && (!b3 || !b4 || !thisDevice.equalsDevice(otherDevice))) {
                return false;
            }
            final boolean b5 = this.presence[0];
            final boolean b6 = descriptionFilter2.presence[0];
            // Two filters that never marked the flag are equal even if their stored booleans
            // differ. One set and one unset makes them unequal.
            if ((b5 || b6) && (!b5 || !b6 || this.unavailable != descriptionFilter2.unavailable)) {
                return false;
            }
            return true;
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        // A presence bit goes in before each value, so a missing member and a present one hash
        // differently. unavailable is mixed in only when presence[0] is set, matching equals.
        final HashBuilder rpcHashBuilder = new HashBuilder();
        final boolean b = this.sid != null;
        rpcHashBuilder.addBoolean(b);
        if (b) {
            rpcHashBuilder.addObject(this.sid);
        }
        final boolean b2 = this.device != null;
        rpcHashBuilder.addBoolean(b2);
        if (b2) {
            rpcHashBuilder.addObject(this.device);
        }
        final boolean b3 = this.presence[0];
        rpcHashBuilder.addBoolean(b3);
        if (b3) {
            rpcHashBuilder.addBoolean(this.unavailable);
        }
        return rpcHashBuilder.hash;
    }
    
    @Override
    public String toString() {
        final StringBuffer stringBuffer = new StringBuffer("DescriptionFilter(");
        stringBuffer.append("sid:");
        final String sid = this.sid;
        if (sid == null) {
            stringBuffer.append("null");
        }
        else {
            stringBuffer.append(sid);
        }
        stringBuffer.append(", ");
        stringBuffer.append("device:");
        final Device device = this.device;
        if (device == null) {
            stringBuffer.append("null");
        }
        else {
            stringBuffer.append(device);
        }
        // The flag is left out entirely when unset. For example, a filter with sid "x" and nothing
        // else prints DescriptionFilter(sid:x, device:null).
        if (this.presence[0]) {
            stringBuffer.append(", ");
            stringBuffer.append("unavailable:");
            stringBuffer.append(this.unavailable);
        }
        stringBuffer.append(")");
        return stringBuffer.toString();
    }
}
