/*
 * Holds six optional strings and an optional Dictionary, and converts them to and from an
 * RpcProtocol stream. A null field means absent: write emits only non-null fields, and read fills
 * only the fields it finds. fieldsEqual, hashCode and toString all treat presence as part of the
 * value. The static RpcField descriptors fix each field's wire name, type code and id from 1 to 7,
 * and read matches incoming fields against the same ids and codes.
 */
package app.device.rpc;

import java.io.Serializable;
import rpc.HashBuilder;
import rpc.RpcException;
import protocol.ProtocolUtil;
import protocol.RpcField;
import protocol.RpcProtocol;

public class ExtendedInfo implements Serializable
{
    /**
     * Public and mutable; null means not set, and such a field is left out by write.
     */
    public String deviceClassMajor;
    public String deviceClassMinor;
    public String manufacturer;
    public String model;
    public String osMajor;
    public String osMinor;
    /**
     * Nested struct sent as field id 7; compared through Dictionary.isEqual rather than equals.
     */
    public Dictionary capabilities;
    /**
     * Descriptors used by write, built in the static block at the end of the class.
     */
    public static final RpcField deviceClassMajorField;
    public static final RpcField deviceClassMinorField;
    public static final RpcField manufacturerField;
    public static final RpcField modelField;
    public static final RpcField osMajorField;
    public static final RpcField osMinorField;
    public static final RpcField capabilitiesField;

    /**
     * Leaves every field null, the state that read then fills from the stream.
     */
    public ExtendedInfo() {
    }

    /**
     * Compares field by field. Two nulls count as equal, a null against a value is unequal, and
     * two values are compared with String.equals or, for capabilities, Dictionary.isEqual. A null
     * argument returns false. Example: deviceClassMajor "a" against null returns false at the
     * first field, without looking at the rest.
     */
    public boolean fieldsEqual(final ExtendedInfo extendedInfo) {
        if (extendedInfo == null) {
            return false;
        }
        boolean hasDeviceClassMajor = this.deviceClassMajor != null;
        boolean otherHasDeviceClassMajor = extendedInfo.deviceClassMajor != null;
        // A comparison happens only when at least one side is set. The inequality test just below
        // ensures both are non-null before equals is called.
        if (hasDeviceClassMajor || otherHasDeviceClassMajor) {
            if (hasDeviceClassMajor != otherHasDeviceClassMajor) {
                return false;
            }
            if (!this.deviceClassMajor.equals(extendedInfo.deviceClassMajor)) {
                return false;
            }
        }
        boolean hasDeviceClassMinor = this.deviceClassMinor != null;
        boolean otherHasDeviceClassMinor = extendedInfo.deviceClassMinor != null;
        if (hasDeviceClassMinor || otherHasDeviceClassMinor) {
            if (hasDeviceClassMinor != otherHasDeviceClassMinor) {
                return false;
            }
            if (!this.deviceClassMinor.equals(extendedInfo.deviceClassMinor)) {
                return false;
            }
        }
        boolean hasManufacturer = this.manufacturer != null;
        boolean otherHasManufacturer = extendedInfo.manufacturer != null;
        if (hasManufacturer || otherHasManufacturer) {
            if (hasManufacturer != otherHasManufacturer) {
                return false;
            }
            if (!this.manufacturer.equals(extendedInfo.manufacturer)) {
                return false;
            }
        }
        boolean hasModel = this.model != null;
        boolean otherHasModel = extendedInfo.model != null;
        if (hasModel || otherHasModel) {
            if (hasModel != otherHasModel) {
                return false;
            }
            if (!this.model.equals(extendedInfo.model)) {
                return false;
            }
        }
        boolean hasOsMajor = this.osMajor != null;
        boolean otherHasOsMajor = extendedInfo.osMajor != null;
        if (hasOsMajor || otherHasOsMajor) {
            if (hasOsMajor != otherHasOsMajor) {
                return false;
            }
            if (!this.osMajor.equals(extendedInfo.osMajor)) {
                return false;
            }
        }
        boolean hasOsMinor = this.osMinor != null;
        boolean otherHasOsMinor = extendedInfo.osMinor != null;
        if (hasOsMinor || otherHasOsMinor) {
            if (hasOsMinor != otherHasOsMinor) {
                return false;
            }
            if (!this.osMinor.equals(extendedInfo.osMinor)) {
                return false;
            }
        }
        boolean hasCapabilities = this.capabilities != null;
        boolean otherHasCapabilities = extendedInfo.capabilities != null;
        if (hasCapabilities || otherHasCapabilities) {
            if (hasCapabilities != otherHasCapabilities) {
                return false;
            }
            if (!this.capabilities.isEqual(extendedInfo.capabilities)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads fields until one has type 0, the stop marker. A field is stored only when both its id
     * and its type code match (11 for the strings, 12 for capabilities). A known id with the wrong
     * type, or an unknown id, is skipped so the stream stays aligned. Fields absent from the
     * stream keep their earlier values, so reading into a reused object does not clear them.
     */
    public void read(final RpcProtocol rpcProtocol) throws RpcException {
        rpcProtocol.readStructBegin();
        RpcField fieldBegin;
        while ((byte)(fieldBegin = rpcProtocol.readFieldBegin()).type != 0) {
            final int n = Integer.MAX_VALUE;
            switch (fieldBegin.id) {
                case 1: {
                    if (fieldBegin.type == 11) {
                        this.deviceClassMajor = rpcProtocol.readString();
                        break;
                    }
                    ProtocolUtil.skipField(rpcProtocol, fieldBegin.type, n);
                    break;
                }
                case 2: {
                    if (fieldBegin.type == 11) {
                        this.deviceClassMinor = rpcProtocol.readString();
                        break;
                    }
                    ProtocolUtil.skipField(rpcProtocol, fieldBegin.type, n);
                    break;
                }
                case 3: {
                    if (fieldBegin.type == 11) {
                        this.manufacturer = rpcProtocol.readString();
                        break;
                    }
                    ProtocolUtil.skipField(rpcProtocol, fieldBegin.type, n);
                    break;
                }
                case 4: {
                    if (fieldBegin.type == 11) {
                        this.model = rpcProtocol.readString();
                        break;
                    }
                    ProtocolUtil.skipField(rpcProtocol, fieldBegin.type, n);
                    break;
                }
                case 5: {
                    if (fieldBegin.type == 11) {
                        this.osMajor = rpcProtocol.readString();
                        break;
                    }
                    ProtocolUtil.skipField(rpcProtocol, fieldBegin.type, n);
                    break;
                }
                case 6: {
                    if (fieldBegin.type == 11) {
                        this.osMinor = rpcProtocol.readString();
                        break;
                    }
                    ProtocolUtil.skipField(rpcProtocol, fieldBegin.type, n);
                    break;
                }
                case 7: {
                    if (fieldBegin.type == 12) {
                        // A fresh Dictionary reads its own nested struct from the same protocol; a
                        // repeated id 7 replaces the earlier one.
                        this.capabilities = new Dictionary();
                        this.capabilities.read(rpcProtocol);
                        break;
                    }
                    ProtocolUtil.skipField(rpcProtocol, fieldBegin.type, n);
                    break;
                }
                default: {
                    ProtocolUtil.skipField(rpcProtocol, fieldBegin.type, n);
                    break;
                }
            }
            // Each field, stored or skipped, is closed here before the next header is read.
            rpcProtocol.readFieldEnd();
        }
        rpcProtocol.readStructEnd();
    }

    /**
     * Writes only the non-null fields, in id order 1 to 7, each inside writeFieldBegin and
     * writeFieldEnd, then the stop field and struct end. An instance with every field null writes
     * only the opening call's output and the terminator.
     */
    public void write(final RpcProtocol rpcProtocol) throws RpcException {
        ProtocolUtils.writeMessageHeader("ExtendedInfo", 2, rpcProtocol);
        if (this.deviceClassMajor != null) {
            rpcProtocol.writeFieldBegin(ExtendedInfo.deviceClassMajorField);
            rpcProtocol.writeString(this.deviceClassMajor);
            rpcProtocol.writeFieldEnd();
        }
        if (this.deviceClassMinor != null) {
            rpcProtocol.writeFieldBegin(ExtendedInfo.deviceClassMinorField);
            rpcProtocol.writeString(this.deviceClassMinor);
            rpcProtocol.writeFieldEnd();
        }
        if (this.manufacturer != null) {
            rpcProtocol.writeFieldBegin(ExtendedInfo.manufacturerField);
            rpcProtocol.writeString(this.manufacturer);
            rpcProtocol.writeFieldEnd();
        }
        if (this.model != null) {
            rpcProtocol.writeFieldBegin(ExtendedInfo.modelField);
            rpcProtocol.writeString(this.model);
            rpcProtocol.writeFieldEnd();
        }
        if (this.osMajor != null) {
            rpcProtocol.writeFieldBegin(ExtendedInfo.osMajorField);
            rpcProtocol.writeString(this.osMajor);
            rpcProtocol.writeFieldEnd();
        }
        if (this.osMinor != null) {
            rpcProtocol.writeFieldBegin(ExtendedInfo.osMinorField);
            rpcProtocol.writeString(this.osMinor);
            rpcProtocol.writeFieldEnd();
        }
        if (this.capabilities != null && this.capabilities != null) {
            rpcProtocol.writeFieldBegin(ExtendedInfo.capabilitiesField);
            this.capabilities.write(rpcProtocol);
            rpcProtocol.writeFieldEnd();
        }
        // The stop field is what read's loop waits for; without it a reader would treat whatever
        // follows as more fields.
        rpcProtocol.writeFieldStop();
        rpcProtocol.writeStructEnd();
    }

    @Override
    public boolean equals(final Object o) {
        // Delegates to fieldsEqual, so equality follows its rule that null means absent.
        return o != null && o instanceof ExtendedInfo && this.fieldsEqual((ExtendedInfo)o);
    }

    @Override
    public int hashCode() {
        // Adds each field's presence flag, then its value only if present, in the same field order
        // as fieldsEqual. An unset field contributes just false, which keeps it distinct from any
        // set value.
        final HashBuilder hashBuilder = new HashBuilder();
        final boolean hasDeviceClassMajor = this.deviceClassMajor != null;
        hashBuilder.addBoolean(hasDeviceClassMajor);
        if (hasDeviceClassMajor) {
            hashBuilder.addValue(this.deviceClassMajor);
        }
        final boolean hasDeviceClassMinor = this.deviceClassMinor != null;
        hashBuilder.addBoolean(hasDeviceClassMinor);
        if (hasDeviceClassMinor) {
            hashBuilder.addValue(this.deviceClassMinor);
        }
        final boolean hasManufacturer = this.manufacturer != null;
        hashBuilder.addBoolean(hasManufacturer);
        if (hasManufacturer) {
            hashBuilder.addValue(this.manufacturer);
        }
        final boolean hasModel = this.model != null;
        hashBuilder.addBoolean(hasModel);
        if (hasModel) {
            hashBuilder.addValue(this.model);
        }
        final boolean hasOsMajor = this.osMajor != null;
        hashBuilder.addBoolean(hasOsMajor);
        if (hasOsMajor) {
            hashBuilder.addValue(this.osMajor);
        }
        final boolean hasOsMinor = this.osMinor != null;
        hashBuilder.addBoolean(hasOsMinor);
        if (hasOsMinor) {
            hashBuilder.addValue(this.osMinor);
        }
        final boolean hasCapabilities = this.capabilities != null;
        hashBuilder.addBoolean(hasCapabilities);
        if (hasCapabilities) {
            hashBuilder.addValue(this.capabilities);
        }
        return hashBuilder.value;
    }

    @Override
    public String toString() {
        // The six strings are always listed, with "null" for unset ones, and the OS labels match
        // the wire names. Example: with only model "X" set, the result is
        // ExtendedInfo(deviceClassMajor:null, deviceClassMinor:null, manufacturer:null, model:X,
        // OSMajor:null, OSMinor:null).
        final StringBuffer sb = new StringBuffer("ExtendedInfo(");
        sb.append("deviceClassMajor:");
        if (this.deviceClassMajor == null) {
            sb.append("null");
        }
        else {
            sb.append(this.deviceClassMajor);
        }
        sb.append(", ");
        sb.append("deviceClassMinor:");
        if (this.deviceClassMinor == null) {
            sb.append("null");
        }
        else {
            sb.append(this.deviceClassMinor);
        }
        sb.append(", ");
        sb.append("manufacturer:");
        if (this.manufacturer == null) {
            sb.append("null");
        }
        else {
            sb.append(this.manufacturer);
        }
        sb.append(", ");
        sb.append("model:");
        if (this.model == null) {
            sb.append("null");
        }
        else {
            sb.append(this.model);
        }
        sb.append(", ");
        sb.append("OSMajor:");
        if (this.osMajor == null) {
            sb.append("null");
        }
        else {
            sb.append(this.osMajor);
        }
        sb.append(", ");
        sb.append("OSMinor:");
        if (this.osMinor == null) {
            sb.append("null");
        }
        else {
            sb.append(this.osMinor);
        }
        // Unlike the six strings, the capabilities entry and its leading separator appear only
        // when capabilities is set.
        if (this.capabilities != null) {
            sb.append(", ");
            sb.append("capabilities:");
            if (this.capabilities == null) {
                sb.append("null");
            }
            else {
                sb.append(this.capabilities);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Sets the six strings directly; capabilities stays null until it is assigned separately.
     */
    public ExtendedInfo(final String deviceClassMajor, final String deviceClassMinor, final String manufacturer, final String model, final String osMajor, final String osMinor) {
        this.deviceClassMajor = deviceClassMajor;
        this.deviceClassMinor = deviceClassMinor;
        this.manufacturer = manufacturer;
        this.model = model;
        this.osMajor = osMajor;
        this.osMinor = osMinor;
    }

    /**
     * The source must be non-null, since its fields are read at once. String references are
     * shared, since strings are immutable. Capabilities is passed to the Dictionary constructor,
     * so the new instance holds a different Dictionary object.
     */
    public ExtendedInfo(final ExtendedInfo extendedInfo) {
        if (extendedInfo.deviceClassMajor != null) {
            this.deviceClassMajor = extendedInfo.deviceClassMajor;
        }
        if (extendedInfo.deviceClassMinor != null) {
            this.deviceClassMinor = extendedInfo.deviceClassMinor;
        }
        if (extendedInfo.manufacturer != null) {
            this.manufacturer = extendedInfo.manufacturer;
        }
        if (extendedInfo.model != null) {
            this.model = extendedInfo.model;
        }
        if (extendedInfo.osMajor != null) {
            this.osMajor = extendedInfo.osMajor;
        }
        if (extendedInfo.osMinor != null) {
            this.osMinor = extendedInfo.osMinor;
        }
        if (extendedInfo.capabilities != null) {
            this.capabilities = new Dictionary(extendedInfo.capabilities);
        }
    }

    static {
        // Each descriptor is (wire name, type code, field id). Read's switch uses the same ids and
        // codes, so changing one here without changing read breaks round trips.
        deviceClassMajorField = new RpcField("deviceClassMajor", (byte)11, (short)1);
        deviceClassMinorField = new RpcField("deviceClassMinor", (byte)11, (short)2);
        manufacturerField = new RpcField("manufacturer", (byte)11, (short)3);
        modelField = new RpcField("model", (byte)11, (short)4);
        osMajorField = new RpcField("OSMajor", (byte)11, (short)5);
        osMinorField = new RpcField("OSMinor", (byte)11, (short)6);
        capabilitiesField = new RpcField("capabilities", (byte)12, (short)7);
    }
}
