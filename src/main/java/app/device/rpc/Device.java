/*
 * Represents one device record: two name and identifier strings, a type number, nested extended
 * info, a keyed map of routes, three more optional strings and a protocol version number. It moves
 * this record to and from an RpcProtocol stream. read accepts fields keyed by id in any order, and
 * write emits them in id order, skipping null references and an unset extProtocolVersion. The
 * isSet array records which int members were assigned, since ints cannot be null. Both
 * constructors allocate it, and it must exist before read or the setters run. equalsDevice holds
 * the comparison logic that equals, DescriptionFilter.equals and DeviceServices.equals all call.
 */
package app.device.rpc;

import org.apache.thrift.protocol.TProtocol;
import protocol.ProtocolUtil;
import protocol.RpcField;
import protocol.RpcMapHeader;
import protocol.RpcProtocol;
import rpc.HashBuilder;
import rpc.RpcException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Device
implements Serializable
{
    /**
     * Each descriptor carries the name, type code and id that write passes to writeFieldBegin.
     * read checks the same ids and type codes as literals, so any change must be made in both
     * places.
     */
    public static final RpcField friendlyNameField = new RpcField("friendlyName", (byte) 11, (short) 1);
    public String friendlyName;
    public static final RpcField uuidField = new RpcField("uuid", (byte) 11, (short) 2);
    public String uuid;
    public static final RpcField deviceTypeField = new RpcField("deviceType", (byte) 8, (short) 3);
    public int deviceType;
    public static final RpcField exInfoField = new RpcField("exInfo", (byte) 12, (short) 4);
    public ExtendedInfo exInfo;
    public static final RpcField routesField = new RpcField("routes", (byte) 13, (short) 5);
    public Map<String, Route> routes;
    public static final RpcField accountHintField = new RpcField("accountHint", (byte) 11, (short) 6);
    public String accountHint;
    public static final RpcField familyHintField = new RpcField("familyHint", (byte) 11, (short) 7);
    public String familyHint;
    public static final RpcField cdsIdField = new RpcField("cdsId", (byte) 11, (short) 8);
    public String cdsId;
    public static final RpcField extProtocolVersionField = new RpcField("extProtocolVersion", (byte) 8, (short) 9);
    public int extProtocolVersion;

    // isSet[0]: deviceType, isSet[1]: extProtocolVersion
    public boolean[] isSet;

    /**
     * Compares members in id order and returns false at the first mismatch. Reference members use
     * the paired-null rule: both null matches, exactly one null fails, and otherwise the value's
     * own comparison decides. exInfo uses fieldsEqual, and routes use Map.equals, which compares
     * keys and Route values regardless of insertion order. A null argument returns false.
     */
    public boolean equalsDevice(final Device other) {
        if (other == null) {
            return false;
        }
        final String friendlyName = this.friendlyName;
        final boolean b = friendlyName != null;
        final String friendlyName2 = other.friendlyName;
        final boolean b2 = friendlyName2 != null;
        if ((b || b2) && (!b || !b2 || !friendlyName.equals(friendlyName2))) {
            return false;
        }
        final String uuid = this.uuid;
        final boolean b3 = uuid != null;
        final String uuid2 = other.uuid;
        final boolean b4 = uuid2 != null;
        if ((b3 || b4) && (!b3 || !b4 || !uuid.equals(uuid2))) {
            return false;
        }
        // deviceType is compared as a raw int, so an unset type equals a type explicitly set to 0.
        if (this.deviceType != other.deviceType) {
            return false;
        }
        final ExtendedInfo exInfo = this.exInfo;
        final boolean b5 = exInfo != null;
        final ExtendedInfo exInfo2 = other.exInfo;
        final boolean b6 = exInfo2 != null;
        if ((b5 || b6) && (!b5 || !b6 || !exInfo.fieldsEqual(exInfo2))) {
            return false;
        }
        final Map<String, Route> routes = this.routes;
        final boolean b7 = routes != null;
        final Map<String, Route> routes2 = other.routes;
        final boolean b8 = routes2 != null;
        if ((b7 || b8) && (!b7 || !b8 || !routes.equals(routes2))) {
            return false;
        }
        final String accountHint = this.accountHint;
        final boolean b9 = accountHint != null;
        final String accountHint2 = other.accountHint;
        final boolean b10 = accountHint2 != null;
        if ((b9 || b10) && (!b9 || !b10 || !accountHint.equals(accountHint2))) {
            return false;
        }
        final String familyHint = this.familyHint;
        final boolean b11 = familyHint != null;
        final String familyHint2 = other.familyHint;
        final boolean b12 = familyHint2 != null;
        if ((b11 || b12) && (!b11 || !b12 || !familyHint.equals(familyHint2))) {
            return false;
        }
        final String cdsId = this.cdsId;
        final boolean b13 = cdsId != null;
        final String cdsId2 = other.cdsId;
        final boolean b14 = cdsId2 != null;
        if ((b13 || b14) && (!b13 || !b14 || !cdsId.equals(cdsId2))) {
            return false;
        }
        // extProtocolVersion counts only when set. Two devices that never set it are equal. If one
        // has set it and the other has not, they differ even when both hold 0.
        final boolean b15 = this.isSet[1];
        final boolean b16 = other.isSet[1];
        if ((b15 || b16) && (!b15 || !b16 || this.extProtocolVersion != other.extProtocolVersion)) {
            return false;
        }
        return true;
    }

    /**
     * Treats a null map as empty, so callers can count without a null check; both null and an
     * empty map give 0.
     */
    public int routeCount() {
        final Map<String, Route> routes = this.routes;
        int size;
        if (routes == null) {
            size = 0;
        }
        else {
            size = routes.size();
        }
        return size;
    }

    /**
     * Creates the map on first use. A repeated key replaces the earlier route, and HashMap also
     * accepts a null key or value here.
     */
    public void addRoute(final String s, final Route route) {
        if (this.routes == null) {
            this.routes = new HashMap<String, Route>();
        }
        this.routes.put(s, route);
    }

    /**
     * Allocates isSet before any read or setter touches it. Without it, read would fail on the
     * first int field it accepts.
     */
    public Device() {
        this.isSet = new boolean[2];
    }

    /**
     * Reads fields until a type-0 field closes the struct. Each known id is accepted only with the
     * type code declared in its matching descriptor. Any other type, or an unknown id, goes to
     * ProtocolUtil.skip and leaves the member as it was. Members not present in the stream keep
     * their prior values.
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
                        this.friendlyName = rpcProtocol.readString();
                        break;
                    }
                    ProtocolUtil.skip(rpcProtocol, rpcField.type, Integer.MAX_VALUE);
                    break;
                }
                case 2: {
                    if (rpcField.type == 11) {
                        this.uuid = rpcProtocol.readString();
                        break;
                    }
                    ProtocolUtil.skip(rpcProtocol, rpcField.type, Integer.MAX_VALUE);
                    break;
                }
                case 3: {
                    if (rpcField.type == 8) {
                        this.deviceType = rpcProtocol.readI32();
                        // Marks deviceType as present; a 0 read here is still recorded as set.
                        this.isSet[0] = true;
                        break;
                    }
                    ProtocolUtil.skip(rpcProtocol, rpcField.type, Integer.MAX_VALUE);
                    break;
                }
                case 4: {
                    if (rpcField.type == 12) {
                        (this.exInfo = new ExtendedInfo()).read(rpcProtocol);
                        break;
                    }
                    ProtocolUtil.skip(rpcProtocol, rpcField.type, Integer.MAX_VALUE);
                    break;
                }
                case 5: {
                    if (rpcField.type == 13) {
                        final RpcMapHeader rpcMapHeader;
                        rpcMapHeader = rpcProtocol.readMapBegin();
                        // Replaces any existing map rather than merging into it, and a key
                        // repeated in the stream keeps only its later route. A size of 0 leaves an
                        // empty, non-null map, which write will then emit as an empty map.
                        this.routes = new HashMap<String, Route>();
                        for (int i = 0; i < rpcMapHeader.size; ++i) {
                            final String key = rpcProtocol.readString();
                            final Route route;
                            (route = new Route()).read(rpcProtocol);
                            this.routes.put(key, route);
                        }
                        rpcProtocol.readMapEnd();
                        break;
                    }
                    ProtocolUtil.skip(rpcProtocol, rpcField.type, Integer.MAX_VALUE);
                    break;
                }
                case 6: {
                    if (rpcField.type == 11) {
                        this.accountHint = rpcProtocol.readString();
                        break;
                    }
                    ProtocolUtil.skip(rpcProtocol, rpcField.type, Integer.MAX_VALUE);
                    break;
                }
                case 7: {
                    if (rpcField.type == 11) {
                        this.familyHint = rpcProtocol.readString();
                        break;
                    }
                    ProtocolUtil.skip(rpcProtocol, rpcField.type, Integer.MAX_VALUE);
                    break;
                }
                case 8: {
                    if (rpcField.type == 11) {
                        this.cdsId = rpcProtocol.readString();
                        break;
                    }
                    ProtocolUtil.skip(rpcProtocol, rpcField.type, Integer.MAX_VALUE);
                    break;
                }
                case 9: {
                    if (rpcField.type == 8) {
                        this.extProtocolVersion = rpcProtocol.readI32();
                        this.isSet[1] = true;
                        break;
                    }
                    ProtocolUtil.skip(rpcProtocol, rpcField.type, Integer.MAX_VALUE);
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
     * Use this setter rather than assigning the field, so isSet stays in step with the value.
     */
    public void setDeviceType(final int deviceType) {
        this.deviceType = deviceType;
        this.isSet[0] = true;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof Device) {
            // Any non-null Device goes to equalsDevice, so equals and equalsDevice never disagree.
            return this.equalsDevice((Device)o);
        }
        return false;
    }

    /**
     * Marking isSet[1] is what makes write, equals, hashCode and toString include this value.
     */
    public void setExtProtocolVersion(final int extProtocolVersion) {
        this.extProtocolVersion = extProtocolVersion;
        this.isSet[1] = true;
    }
    
    /**
     * Emits the header, then fields 1 through 9 in id order, then the stop and struct-end calls.
     * deviceType is written every time; if it was never set, 0 goes out. extProtocolVersion is
     * written only when isSet[1] is true, and reference members only when non-null.
     */
    public void write(final RpcProtocol rpcProtocol) throws RpcException {
        final byte headerType = 2;
        ProtocolUtils.writeMessageHeader("Device", headerType, rpcProtocol);
        if (this.friendlyName != null) {
            rpcProtocol.writeFieldBegin(Device.friendlyNameField);
            rpcProtocol.writeString(this.friendlyName);
            rpcProtocol.writeFieldEnd();
        }
        if (this.uuid != null) {
            rpcProtocol.writeFieldBegin(Device.uuidField);
            rpcProtocol.writeString(this.uuid);
            rpcProtocol.writeFieldEnd();
        }
        rpcProtocol.writeFieldBegin(Device.deviceTypeField);
        rpcProtocol.writeI32(this.deviceType);
        rpcProtocol.writeFieldEnd();
        if (this.exInfo != null && this.exInfo != null) {
            rpcProtocol.writeFieldBegin(Device.exInfoField);
            this.exInfo.write(rpcProtocol);
            rpcProtocol.writeFieldEnd();
        }
        if (this.routes != null && this.routes != null) {
            rpcProtocol.writeFieldBegin(Device.routesField);
            // The map header carries the key and value type codes and the entry count, which must
            // match the entries written below. HashMap order is unspecified, so two equal devices
            // can produce entries in different orders.
            rpcProtocol.writeMapBegin(new RpcMapHeader((byte)11, (byte)12, this.routes.size()));
            final Iterator<Map.Entry<String, Route>> iterator = this.routes.entrySet().iterator();
            while (iterator.hasNext()) {
                final Map.Entry<String, Route> entry = iterator.next();
                rpcProtocol.writeString(entry.getKey());
                entry.getValue().write(rpcProtocol);
            }
            rpcProtocol.writeMapEnd();
            rpcProtocol.writeFieldEnd();
        }
        if (this.accountHint != null && this.accountHint != null) {
            rpcProtocol.writeFieldBegin(Device.accountHintField);
            rpcProtocol.writeString(this.accountHint);
            rpcProtocol.writeFieldEnd();
        }
        if (this.familyHint != null && this.familyHint != null) {
            rpcProtocol.writeFieldBegin(Device.familyHintField);
            rpcProtocol.writeString(this.familyHint);
            rpcProtocol.writeFieldEnd();
        }
        if (this.cdsId != null && this.cdsId != null) {
            rpcProtocol.writeFieldBegin(Device.cdsIdField);
            rpcProtocol.writeString(this.cdsId);
            rpcProtocol.writeFieldEnd();
        }
        if (this.isSet[1]) {
            rpcProtocol.writeFieldBegin(Device.extProtocolVersionField);
            rpcProtocol.writeI32(this.extProtocolVersion);
            rpcProtocol.writeFieldEnd();
        }
        rpcProtocol.writeFieldStop();
        rpcProtocol.writeStructEnd();
    }
    
    @Override
    public int hashCode() {
        // Mirrors equalsDevice: a presence bit, then the value, for each member. deviceType is
        // preceded by a constant true because equals always compares it. extProtocolVersion adds
        // its value only when set. For example, two devices differing only in an unset
        // extProtocolVersion of 0 versus 7 hash alike and compare equal.
        final HashBuilder rpcHashBuilder = new HashBuilder();
        final boolean b = this.friendlyName != null;
        rpcHashBuilder.addBoolean(b);
        if (b) {
            rpcHashBuilder.addObject(this.friendlyName);
        }
        final boolean b2 = this.uuid != null;
        rpcHashBuilder.addBoolean(b2);
        if (b2) {
            rpcHashBuilder.addObject(this.uuid);
        }
        rpcHashBuilder.addBoolean(true);
        rpcHashBuilder.addInt(this.deviceType);
        boolean b3 = this.exInfo != null;
        rpcHashBuilder.addBoolean(b3);
        if (b3) {
            rpcHashBuilder.addObject(this.exInfo);
        }
        b3 = (this.routes != null);
        rpcHashBuilder.addBoolean(b3);
        if (b3) {
            rpcHashBuilder.addObject(this.routes);
        }
        b3 = (this.accountHint != null);
        rpcHashBuilder.addBoolean(b3);
        if (b3) {
            rpcHashBuilder.addObject(this.accountHint);
        }
        b3 = (this.familyHint != null);
        rpcHashBuilder.addBoolean(b3);
        if (b3) {
            rpcHashBuilder.addObject(this.familyHint);
        }
        b3 = (this.cdsId != null);
        rpcHashBuilder.addBoolean(b3);
        if (b3) {
            rpcHashBuilder.addObject(this.cdsId);
        }
        b3 = this.isSet[1];
        rpcHashBuilder.addBoolean(b3);
        if (b3) {
            rpcHashBuilder.addInt(this.extProtocolVersion);
        }
        return rpcHashBuilder.hash;
    }
    
    @Override
    public String toString() {
        // Always prints friendlyName, uuid and deviceType. Later members appear only when
        // non-null, or for extProtocolVersion, when set. For example, a device named TV with no
        // uuid and type 3 prints Device(friendlyName:TV, uuid:null, deviceType:3).
        final StringBuffer stringBuffer = new StringBuffer("Device(");
        stringBuffer.append("friendlyName:");
        final String friendlyName = this.friendlyName;
        if (friendlyName == null) {
            stringBuffer.append("null");
        }
        else {
            stringBuffer.append(friendlyName);
        }
        stringBuffer.append(", ");
        stringBuffer.append("uuid:");
        final String uuid = this.uuid;
        if (uuid == null) {
            stringBuffer.append("null");
        }
        else {
            stringBuffer.append(uuid);
        }
        stringBuffer.append(", ");
        stringBuffer.append("deviceType:");
        stringBuffer.append(this.deviceType);
        if (this.exInfo != null) {
            stringBuffer.append(", ");
            stringBuffer.append("exInfo:");
            final ExtendedInfo exInfo = this.exInfo;
            if (exInfo == null) {
                stringBuffer.append("null");
            }
            else {
                stringBuffer.append(exInfo);
            }
        }
        if (this.routes != null) {
            stringBuffer.append(", ");
            stringBuffer.append("routes:");
            final Map<String, Route> routes = this.routes;
            if (routes == null) {
                stringBuffer.append("null");
            }
            else {
                stringBuffer.append(routes);
            }
        }
        if (this.accountHint != null) {
            stringBuffer.append(", ");
            stringBuffer.append("accountHint:");
            final String accountHint = this.accountHint;
            if (accountHint == null) {
                stringBuffer.append("null");
            }
            else {
                stringBuffer.append(accountHint);
            }
        }
        if (this.familyHint != null) {
            stringBuffer.append(", ");
            stringBuffer.append("familyHint:");
            final String familyHint = this.familyHint;
            if (familyHint == null) {
                stringBuffer.append("null");
            }
            else {
                stringBuffer.append(familyHint);
            }
        }
        if (this.cdsId != null) {
            stringBuffer.append(", ");
            stringBuffer.append("cdsId:");
            final String cdsId = this.cdsId;
            if (cdsId == null) {
                stringBuffer.append("null");
            }
            else {
                stringBuffer.append(cdsId);
            }
        }
        if (this.isSet[1]) {
            stringBuffer.append(", ");
            stringBuffer.append("extProtocolVersion:");
            stringBuffer.append(this.extProtocolVersion);
        }
        stringBuffer.append(")");
        return stringBuffer.toString();
    }

    /**
     * Copies the isSet flags and every member from source, which must be non-null. Strings are
     * shared, which is harmless since they are immutable. exInfo is rebuilt through its copy
     * constructor, and routes through a new HashMap holding a new Route per entry. Adding or
     * removing routes on the copy therefore leaves source's map unchanged.
     */
    public Device(final Device source) {
        this.isSet = new boolean[2];
        // Copies source.isSet.length slots into a two-slot array, so the source array must not be
        // longer than two.
        System.arraycopy(source.isSet, 0, this.isSet, 0, source.isSet.length);
        final String friendlyName = source.friendlyName;
        if (friendlyName != null) {
            this.friendlyName = friendlyName;
        }
        final String uuid = source.uuid;
        if (uuid != null) {
            this.uuid = uuid;
        }
        this.deviceType = source.deviceType;
        final ExtendedInfo exInfo = source.exInfo;
        if (exInfo != null) {
            this.exInfo = new ExtendedInfo(exInfo);
        }
        if (source.routes != null) {
            final HashMap<String, Route> hashMap = new HashMap<String, Route>();
            for (final Map.Entry<String, Route> entry : source.routes.entrySet()) {
                final String s = entry.getKey();
                final Route value = entry.getValue();
                hashMap.put(s, new Route(value));
            }
            this.routes = hashMap;
        }
        final String accountHint = source.accountHint;
        if (accountHint != null) {
            this.accountHint = accountHint;
        }
        final String familyHint = source.familyHint;
        if (familyHint != null) {
            this.familyHint = familyHint;
        }
        final String cdsId = source.cdsId;
        if (cdsId != null) {
            this.cdsId = cdsId;
        }
        this.extProtocolVersion = source.extProtocolVersion;
    }

    /** read over a libthrift protocol (DiscoveryProtocol's). */
    public void read(final TProtocol tProtocol) throws RpcException {
        // Wraps the protocol with RpcProtocol.of and reuses the same decoding, so both entry
        // points accept identical streams.
        this.read(RpcProtocol.of(tProtocol));
    }

    /** write over a libthrift protocol (DiscoveryProtocol's). */
    public void write(final TProtocol tProtocol) throws RpcException {
        // Wraps the protocol the same way, so output matches the RpcProtocol overload byte for
        // byte.
        this.write(RpcProtocol.of(tProtocol));
    }
}
