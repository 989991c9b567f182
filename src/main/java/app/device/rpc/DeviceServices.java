/*
 * Pairs one Device with a list of Explorer entries and encodes or decodes the pair over an
 * RpcProtocol. read fills the device from id 1 and the list from id 2. write emits whichever of
 * the two is non-null, writing the list as a header followed by each element's own write. equals,
 * hashCode and toString handle both members with the same null-aware rules that Device uses.
 */
package app.device.rpc;

import protocol.ProtocolUtil;
import protocol.RpcContainerHeader;
import protocol.RpcField;
import protocol.RpcProtocol;
import rpc.HashBuilder;
import rpc.RpcException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceServices
implements Serializable
{
    public static final RpcField deviceField = new RpcField("device", (byte) 12, (short) 1);
    public Device device;
    public static final RpcField servicesField = new RpcField("services", (byte) 15, (short) 2);
    public List<Explorer> services;

    public DeviceServices() {
    }

    /**
     * Stores the given references without copying, so later changes to the caller's list or device
     * show up in this object.
     */
    public DeviceServices(final Device device2, final List<Explorer> list) {
        this.device = device2;
        this.services = list;
    }

    /**
     * Reads until a type-0 field. Id 1 builds a fresh Device. Id 2 replaces the list with a new
     * ArrayList of Explorer values, as many as the header's size, kept in stream order. Mismatched
     * types and unknown ids go to ProtocolUtil.skip and leave the members unchanged.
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
                    if (rpcField.type == 12) {
                        (this.device = new Device()).read(rpcProtocol);
                        break;
                    }
                    ProtocolUtil.skip(rpcProtocol, rpcField.type, 2147483647);
                    break;
                }
                case 2: {
                    if (rpcField.type == 15) {
                        final RpcContainerHeader rpcContainerHeader;
                        rpcContainerHeader = rpcProtocol.readListBegin();
                        this.services = new ArrayList<Explorer>();
                        for (int i = 0; i < rpcContainerHeader.size; ++i) {
                            final Explorer explorer;
                            (explorer = new Explorer()).read(rpcProtocol);
                            this.services.add(explorer);
                        }
                        rpcProtocol.readListEnd();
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

    public void write(final RpcProtocol rpcProtocol) throws RpcException {
        final byte headerType = 2;
        ProtocolUtils.writeMessageHeader("DeviceServices", headerType, rpcProtocol);
        if (this.device != null && this.device != null) {
            rpcProtocol.writeFieldBegin(DeviceServices.deviceField);
            this.device.write(rpcProtocol);
            rpcProtocol.writeFieldEnd();
        }
        if (this.services != null) {
            rpcProtocol.writeFieldBegin(DeviceServices.servicesField);
            // The header carries the element type code and the list's current size, so the list
            // must not change while this loop runs, or the count would not match the elements
            // written.
            rpcProtocol.writeListBegin(new RpcContainerHeader((byte)12, this.services.size()));
            final Iterator<Explorer> iterator = this.services.iterator();
            while (iterator.hasNext()) {
                iterator.next().write(rpcProtocol);
            }
            rpcProtocol.writeListEnd();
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
        if (o instanceof DeviceServices) {
            final DeviceServices other;
            final DeviceServices deviceServices2 = other = (DeviceServices)o;
            final Device thisDevice;
            final Device device = thisDevice = this.device;
            final boolean b = device != null;
            final Device otherDevice = deviceServices2.device;
            final boolean b2 = otherDevice != null;
            // The device check uses equalsDevice; a null on exactly one side means unequal.
            if ((b || b2) && (!b || !b2 || !thisDevice.equalsDevice(otherDevice))) {
                return false;
            }
            final List<Explorer> list = this.services;
            final boolean b3 = list != null;
            final List<Explorer> list2 = other.services;
            final boolean b4 = list2 != null;
            // List.equals is order-sensitive, so the same explorers in a different order make the
            // objects unequal.
            if ((b3 || b4) && (!b3 || !b4 || !list.equals(list2))) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A presence bit precedes each member, so a null list and an empty list hash differently,
        // just as equals tells them apart.
        final HashBuilder rpcHashBuilder = new HashBuilder();
        final boolean b = this.device != null;
        rpcHashBuilder.addBoolean(b);
        if (b) {
            rpcHashBuilder.addObject(this.device);
        }
        final boolean b2 = this.services != null;
        rpcHashBuilder.addBoolean(b2);
        if (b2) {
            rpcHashBuilder.addObject(this.services);
        }
        return rpcHashBuilder.hash;
    }

    @Override
    public String toString() {
        // Both members are always printed, with a missing one shown as the text null.
        final StringBuffer stringBuffer = new StringBuffer("DeviceServices(");
        stringBuffer.append("device:");
        final Device device = this.device;
        if (device == null) {
            stringBuffer.append("null");
        }
        else {
            stringBuffer.append(device);
        }
        stringBuffer.append(", ");
        stringBuffer.append("services:");
        final List<Explorer> services = this.services;
        if (services == null) {
            stringBuffer.append("null");
        }
        else {
            stringBuffer.append(services);
        }
        stringBuffer.append(")");
        return stringBuffer.toString();
    }
}
