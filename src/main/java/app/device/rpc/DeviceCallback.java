/*
 * Holds a device, a callback service and two optional strings, and moves them to and from an
 * RpcProtocol as a struct with field ids 1 to 4. read fills the fields from a stream, and write
 * emits each non-null field followed by a stop marker. isEqual, equals and hashCode compare and
 * hash the same four values, and treat null as its own case. The static RpcField constants pair
 * each field's name with its wire type and id, and write uses them so that a reader can match
 * fields by id.
 */
package app.device.rpc;

import java.io.Serializable;

import rpc.HashBuilder;
import rpc.RpcException;
import protocol.ProtocolUtil;
import protocol.RpcField;
import protocol.RpcProtocol;

public class DeviceCallback implements Serializable {
  // device, field type 12 (struct)
  public static final RpcField DEVICE_FIELD = new RpcField("device", (byte) 12, (short)1);

  /**
   * Compared in isEqual through Device.equalsDevice rather than equals, and omitted from the wire
   * when null.
   */
  public Device device;

  // callbackService, field type 12 (struct)
  public static final RpcField CALLBACK_SERVICE_FIELD = new RpcField("callbackService", (byte) 12, (short)2);

  /**
   * Read and written as a nested struct under id 2; a null value means write leaves field 2 out
   * entirely.
   */
  public Explorer callbackService;

  // commChannelId, field type 11 (string)
  public static final RpcField COMM_CHANNEL_ID_FIELD = new RpcField("commChannelId", (byte) 11, (short)3);

  public String commChannelId;

  // connInfo, field type 11 (string)
  public static final RpcField CONN_INFO_FIELD = new RpcField("connInfo", (byte) 11, (short)4);

  public String connInfo;

  // Default constructor.
  public DeviceCallback() {
  }

  // Checks that two callbacks have the same contents.
  public boolean isEqual(DeviceCallback o) {
    if (o == null) {
      return false;
    }
    // Null on both sides counts as a match, and null on one side only is a mismatch; otherwise the
    // value's own comparison decides. The same three-way check repeats for each field below.
    if ((device != null) || (o.device != null)) {
      if ((device == null) || (o.device == null)) {
        return false;
      }
      if (!device.equalsDevice(o.device)) {
        return false;
      }
    }
    if ((callbackService != null) || (o.callbackService != null)) {
      if ((callbackService == null) || (o.callbackService == null)) {
        return false;
      }
      if (!callbackService.isEqual(o.callbackService)) {
        return false;
      }
    }
    if ((commChannelId != null) || (o.commChannelId != null)) {
      if ((commChannelId == null) || (o.commChannelId == null)) {
        return false;
      }
      if (!commChannelId.equals(o.commChannelId)) {
        return false;
      }
    }
    if ((connInfo != null) || (o.connInfo != null)) {
      if ((connInfo == null) || (o.connInfo == null)) {
        return false;
      }
      if (!connInfo.equals(o.connInfo)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Reads fields in whatever order they arrive until a field of type 0. A known id with an
   * unexpected type is skipped with ProtocolUtil.skip, and so is any unknown id, so the stream
   * stays aligned. Fields absent from the stream keep their current values, so reading into a
   * reused instance can leave earlier data in place.
   */
  public void read(RpcProtocol iprot) throws RpcException {
    iprot.readStructBegin();
    do {
      RpcField field = iprot.readFieldBegin();
      if (field.type == 0) break; // Done reading.
      switch(field.id) {
        case 1: // device
          if (field.type == 12) {
            // A new Device is built for each occurrence, so a repeated field 1 replaces the one
            // read before it.
            device = new Device();
            device.read(iprot);
          } else {
            ProtocolUtil.skip(iprot, field.type, Integer.MAX_VALUE);
          }
          break;

        case 2: // callbackService
          if (field.type == 12) {
            callbackService = new Explorer();
            callbackService.read(iprot);
          } else {
            ProtocolUtil.skip(iprot, field.type, Integer.MAX_VALUE);
          }
          break;

        case 3: // commChannelId
          if (field.type == 11) {
            commChannelId = iprot.readString();
          } else {
            ProtocolUtil.skip(iprot, field.type, Integer.MAX_VALUE);
          }
          break;

        case 4: // connInfo
          if (field.type == 11) {
            connInfo = iprot.readString();
          } else {
            ProtocolUtil.skip(iprot, field.type, Integer.MAX_VALUE);
          }
          break;

        default:
          ProtocolUtil.skip(iprot, field.type, Integer.MAX_VALUE);
          break;
      }
      iprot.readFieldEnd();
    } while (true);
    iprot.readStructEnd();
  }

  /**
   * Null fields are left out, so a reader sees them as absent and keeps whatever it already holds
   * for them.
   */
  public void write(RpcProtocol oprot) throws RpcException {
    ProtocolUtils.writeMessageHeader("DeviceCallback", 2, oprot);
    if (device != null) {
      oprot.writeFieldBegin(DEVICE_FIELD);
      device.write(oprot);
      oprot.writeFieldEnd();
    }
    if (callbackService != null) {
      oprot.writeFieldBegin(CALLBACK_SERVICE_FIELD);
      callbackService.write(oprot);
      oprot.writeFieldEnd();
    }
    if ((commChannelId != null) && (commChannelId != null)) {
      oprot.writeFieldBegin(COMM_CHANNEL_ID_FIELD);
      oprot.writeString(commChannelId);
      oprot.writeFieldEnd();
    }
    if ((connInfo != null) && (connInfo != null)) {
      oprot.writeFieldBegin(CONN_INFO_FIELD);
      oprot.writeString(connInfo);
      oprot.writeFieldEnd();
    }
    // Ends the field list; read on the receiving side stops its loop when it meets a field of type
    // 0.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public boolean equals(Object other) {
    if (other == null) {
      return false;
    }
    if (other instanceof DeviceCallback) {
      return isEqual((DeviceCallback) other);
    }
    return false;
  }

  /**
   * Adds a presence flag for each of the four fields and, only when the field is set, the value
   * itself. These are the same fields that isEqual compares.
   */
  @Override
  public int hashCode() {
    HashBuilder b = new HashBuilder();

    b.addBoolean(device != null);
    if (device != null) {
      b.addObject(device);
    }
    b.addBoolean(callbackService != null);
    if (callbackService != null) {
      b.addObject(callbackService);
    }
    b.addBoolean(commChannelId != null);
    if (commChannelId != null) {
      b.addObject(commChannelId);
    }
    b.addBoolean(connInfo != null);
    if (connInfo != null) {
      b.addObject(connInfo);
    }
    return b.hash;
  }

  /**
   * device and callbackService always appear, as null if unset, while commChannelId and connInfo
   * appear only when set. A fresh instance prints DeviceCallback(device:null,
   * callbackService:null).
   */
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer("DeviceCallback");
    sb.append("("); // open struct

    sb.append("device:");
    if (device == null) {
      sb.append("null");
    } else {
      sb.append(device);
    }

    sb.append(", ");
    sb.append("callbackService:");
    if (callbackService == null) {
      sb.append("null");
    } else {
      sb.append(callbackService);
    }

    if (commChannelId != null) {
      sb.append(", ");
      sb.append("commChannelId:");
      if (commChannelId == null) {
        sb.append("null");
      } else {
        sb.append(commChannelId);
      }
    }
    if (connInfo != null) {
      sb.append(", ");
      sb.append("connInfo:");
      if (connInfo == null) {
        sb.append("null");
      } else {
        sb.append(connInfo);
      }
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Sets only the two struct fields; commChannelId and connInfo stay null, so write omits fields 3
   * and 4.
   */
  public DeviceCallback(Device device, Explorer callbackService) {
    this.device = device;
    this.callbackService = callbackService;
  }

  /**
   * Builds new Device and Explorer objects through their copy constructors instead of sharing
   * other's instances; the strings are shared, since Java strings are immutable. A null other
   * throws NullPointerException at the first field access.
   */
  public DeviceCallback(DeviceCallback other) {
    if (other.device != null) {
      this.device = new Device(other.device);
    }
    if (other.callbackService != null) {
      this.callbackService = new Explorer(other.callbackService);
    }
    if (other.commChannelId != null) {
      this.commChannelId = other.commChannelId;
    }
    if (other.connInfo != null) {
      this.connInfo = other.connInfo;
    }
  }

}
