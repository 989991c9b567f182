/*
 * Carries one service description across an RPC protocol. read fills the fields from a
 * field-tagged struct, and write emits them in field-id order; equals and hashCode compare and
 * hash the same state. The static RpcField constants give each field's wire name, type code and
 * id: write sends them, and read's switch matches on those ids. A string counts as present when
 * non-null, while an int or short counts only when its isSet slot is true. A value assigned
 * directly without its slot is therefore neither written nor compared, and the TProtocol overloads
 * reuse the same read and write.
 */
package app.device.rpc;

import org.apache.thrift.protocol.TProtocol;
import java.io.Serializable;
import protocol.ProtocolUtil;
import protocol.RpcField;
import protocol.RpcProtocol;
import rpc.HashBuilder;
import rpc.RpcException;

/**
 * Wire struct describing one service: its id (name, sent as "sid"), display name, access level,
 * app data, version, minimum version, security and flags. Strings use null for "absent"; the
 * int fields cannot, so isSet tracks them: 0 accessLevel, 1 security, 2 flags, 3 version,
 * 4 minVersion.
 */
public class Explorer implements Serializable {
    /**
     * Type code 11 is read and written as a string, 8 as a 32-bit int and 6 as a 16-bit int; the
     * short is the id that read's switch matches on.
     */
    public static final RpcField sidField = new RpcField("sid", (byte) 11, (short) 1);
    public static final RpcField serviceNameField = new RpcField("serviceName", (byte) 11, (short) 2);
    public static final RpcField accessLevelField = new RpcField("accessLevel", (byte) 8, (short) 3);
    public static final RpcField appDataField = new RpcField("appData", (byte) 11, (short) 4);
    public static final RpcField versionField = new RpcField("version", (byte) 6, (short) 5);
    public static final RpcField minVersionField = new RpcField("minVersion", (byte) 6, (short) 6);
    public static final RpcField securityField = new RpcField("security", (byte) 8, (short) 7);
    public static final RpcField flagsField = new RpcField("flags", (byte) 8, (short) 8);

    /**
     * Carried on the wire under the name sid as field 1, which is why toString also labels it sid.
     */
    public String name;
    public String serviceName;
    public int accessLevel;
    public String appData;
    public short version;
    public short minVersion;
    public int security;
    public int flags;
    /**
     * Slots are only ever turned on, by the setters, the constructors and read; nothing shown
     * turns one off again.
     */
    public boolean[] isSet = new boolean[5];

    /**
     * Leaves every string null and every isSet slot false, so write emits nothing but the field
     * stop until something is set.
     */
    public Explorer() {
    }

    /**
     * Marks accessLevel, security, flags and version as set but leaves appData null and minVersion
     * unset, so write sends fields 1, 2, 3, 5, 7 and 8 (the strings only when non-null) and never
     * 4 or 6.
     */
    public Explorer(String name, String serviceName, int accessLevel, int security, int flags, short version) {
        this.name = name;
        this.serviceName = serviceName;
        setAccessLevel(accessLevel);
        setSecurity(security);
        this.flags = flags;
        // flags has no setter, so its slot is marked by hand here; without this line write would
        // drop field 8.
        this.isSet[2] = true;
        setVersion(version);
    }

    /**
     * Copies the presence slots along with the values, so the copy writes and compares exactly
     * like the original.
     */
    public Explorer(Explorer other) {
        System.arraycopy(other.isSet, 0, this.isSet, 0, other.isSet.length);
        this.name = other.name;
        this.serviceName = other.serviceName;
        this.accessLevel = other.accessLevel;
        this.appData = other.appData;
        this.version = other.version;
        this.minVersion = other.minVersion;
        this.security = other.security;
        this.flags = other.flags;
    }

    public void setAccessLevel(int accessLevel) {
        this.accessLevel = accessLevel;
        this.isSet[0] = true;
    }

    public void setSecurity(int security) {
        this.security = security;
        this.isSet[1] = true;
    }

    public void setVersion(short version) {
        this.version = version;
        this.isSet[3] = true;
    }

    /**
     * Reads fields in any order until one arrives with type 0, which ends the struct. Nothing is
     * reset first, so a field absent from the input keeps its earlier value and its set slot.
     */
    public void read(RpcProtocol iprot) throws RpcException {
        iprot.readStructBegin();
        while (true) {
            RpcField field = iprot.readFieldBegin();
            if (field.type == 0) {
                break;
            }
            // A known id with an unexpected type is skipped instead of read, leaving that field
            // unchanged; for example, id 3 arriving as type 11 leaves accessLevel and isSet[0] as
            // they were.
            switch (field.id) {
                case 1:
                    if (field.type == 11) name = iprot.readString();
                    else ProtocolUtil.skip(iprot, field.type);
                    break;
                case 2:
                    if (field.type == 11) serviceName = iprot.readString();
                    else ProtocolUtil.skip(iprot, field.type);
                    break;
                case 3:
                    if (field.type == 8) { accessLevel = iprot.readI32(); isSet[0] = true; }
                    else ProtocolUtil.skip(iprot, field.type);
                    break;
                case 4:
                    if (field.type == 11) appData = iprot.readString();
                    else ProtocolUtil.skip(iprot, field.type);
                    break;
                case 5:
                    if (field.type == 6) { version = iprot.readI16(); isSet[3] = true; }
                    else ProtocolUtil.skip(iprot, field.type);
                    break;
                case 6:
                    if (field.type == 6) { minVersion = iprot.readI16(); isSet[4] = true; }
                    else ProtocolUtil.skip(iprot, field.type);
                    break;
                case 7:
                    if (field.type == 8) { security = iprot.readI32(); isSet[1] = true; }
                    else ProtocolUtil.skip(iprot, field.type);
                    break;
                case 8:
                    if (field.type == 8) { flags = iprot.readI32(); isSet[2] = true; }
                    else ProtocolUtil.skip(iprot, field.type);
                    break;
                // Unknown ids are skipped, so input carrying extra fields still reads without
                // error.
                default:
                    ProtocolUtil.skip(iprot, field.type);
                    break;
            }
            // Every field, whether read or skipped, is closed before the next readFieldBegin.
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
    }

    /**
     * Writes only present fields, in id order 1 to 8, then the stop marker and the struct end; an
     * object with only name set yields field 1 followed by the stop.
     */
    public void write(RpcProtocol oprot) throws RpcException {
        ProtocolUtils.writeMessageHeader("Description", 2, oprot);
        writeString(oprot, sidField, name);
        writeString(oprot, serviceNameField, serviceName);
        if (isSet[0]) {
            oprot.writeFieldBegin(accessLevelField);
            oprot.writeI32(accessLevel);
            oprot.writeFieldEnd();
        }
        writeString(oprot, appDataField, appData);
        if (isSet[3]) {
            oprot.writeFieldBegin(versionField);
            oprot.writeI16(version);
            oprot.writeFieldEnd();
        }
        if (isSet[4]) {
            oprot.writeFieldBegin(minVersionField);
            oprot.writeI16(minVersion);
            oprot.writeFieldEnd();
        }
        if (isSet[1]) {
            oprot.writeFieldBegin(securityField);
            oprot.writeI32(security);
            oprot.writeFieldEnd();
        }
        if (isSet[2]) {
            oprot.writeFieldBegin(flagsField);
            oprot.writeI32(flags);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * A null string is left out entirely rather than written as empty, so a reader simply never
     * sees that field.
     */
    private static void writeString(RpcProtocol oprot, RpcField field, String value) throws RpcException {
        if (value != null) {
            oprot.writeFieldBegin(field);
            oprot.writeString(value);
            oprot.writeFieldEnd();
        }
    }

    /**
     * Presence must match slot for slot before any value is compared, and an unset int is not
     * compared at all. Two objects holding accessLevel 5 and 7 with isSet[0] false on both are
     * therefore equal.
     */
    public boolean isEqual(Explorer o) {
        if (o == null) {
            return false;
        }
        for (int i = 0; i < isSet.length; i++) {
            if (isSet[i] != o.isSet[i]) {
                return false;
            }
        }
        return same(name, o.name) && same(serviceName, o.serviceName) && same(appData, o.appData)
                && (!isSet[0] || accessLevel == o.accessLevel) && (!isSet[1] || security == o.security)
                && (!isSet[2] || flags == o.flags) && (!isSet[3] || version == o.version)
                && (!isSet[4] || minVersion == o.minVersion);
    }

    /**
     * Two nulls match, a null never matches a non-null, and otherwise String.equals decides.
     */
    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Explorer && isEqual((Explorer) other);
    }

    /**
     * Hashes each presence flag and uses 0 in place of an unset value, mirroring isEqual; in the
     * accessLevel 5 and 7 example both hash 0 there, so equal objects hash alike.
     */
    @Override
    public int hashCode() {
        HashBuilder b = new HashBuilder();
        b.addObject(name).addObject(serviceName).addObject(appData);
        b.addBoolean(isSet[0]).addInt(isSet[0] ? accessLevel : 0);
        b.addBoolean(isSet[1]).addInt(isSet[1] ? security : 0);
        b.addBoolean(isSet[2]).addInt(isSet[2] ? flags : 0);
        b.addBoolean(isSet[3]).addShort(isSet[3] ? version : 0);
        b.addBoolean(isSet[4]).addShort(isSet[4] ? minVersion : 0);
        return b.hash;
    }

    @Override
    public String toString() {
        // Prints every int and short whether or not its slot is set, so an unset field shows its
        // current value, 0 on a fresh object.
        return "Description(sid:" + name + ", serviceName:" + serviceName + ", accessLevel:" + accessLevel
                + ", appData:" + appData + ", version:" + version + ", minVersion:" + minVersion
                + ", security:" + security + ", flags:" + flags + ")";
    }

    /** read over a libthrift protocol (DiscoveryProtocol's). */
    public void read(TProtocol tProtocol) throws RpcException {
        // Wraps the libthrift protocol and runs the same field loop as the RpcProtocol overload.
        read(RpcProtocol.of(tProtocol));
    }

    /** write over a libthrift protocol (DiscoveryProtocol's). */
    public void write(TProtocol tProtocol) throws RpcException {
        // Wraps the libthrift protocol and writes the same fields as the RpcProtocol overload.
        write(RpcProtocol.of(tProtocol));
    }
}
