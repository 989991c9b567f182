/*
 * Holds a short version number and a string-to-string map, and converts them to and from an
 * RpcProtocol struct with field ids 1 and 2. versionSet records whether read actually found a
 * version field. isEqual, hashCode and write look only at version itself, so an unset version is
 * written and compared as its current value, which is 0 for a new instance. entries may be null:
 * write then omits it, and isEqual treats a null map as equal only to another null map.
 */
package app.device.rpc;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import rpc.HashBuilder;
import rpc.RpcException;
import protocol.ProtocolUtil;
import protocol.RpcField;
import protocol.RpcMapHeader;
import protocol.RpcProtocol;

public class Dictionary implements Serializable {
  // version, field type 6 (i16)
  public static final RpcField VERSION_FIELD = new RpcField("version", (byte) 6, (short)1);

  public short version;
  /**
   * One-slot flag that read sets to true when field 1 arrives with the i16 type; apart from that,
   * only the copy constructor copies it.
   */
  public boolean[] versionSet;

  // entries, field type 13 (map)
  public static final RpcField ENTRIES_FIELD = new RpcField("entries", (byte) 13, (short)2);

  public Map<String, String> entries;

  // Default constructor.
  public Dictionary() {
    this.versionSet = new boolean[1];
  }

  // Checks that two dictionaries have the same contents.
  public boolean isEqual(Dictionary o) {
    if (o == null) {
      return false;
    }
    // Compares version directly and ignores versionSet, so a version of 0 that was read equals one
    // that was never read.
    if (version != o.version) {
      return false;
    }
    if ((entries != null) || (o.entries != null)) {
      if ((entries == null) || (o.entries == null)) {
        return false;
      }
      if (!entries.equals(o.entries)) {
        return false;
      }
    }
    return true;
  }

  public void read(RpcProtocol iprot) throws RpcException {
    iprot.readStructBegin();
    do {
      RpcField field = iprot.readFieldBegin();
      if (field.type == 0) break; // Done reading.
      switch(field.id) {
        case 1: // version
          if (field.type == 6) {
            version = iprot.readI16();
            versionSet[0] = true;
          } else {
            ProtocolUtil.skip(iprot, field.type, Integer.MAX_VALUE);
          }
          break;

        case 2: // entries
          if (field.type == 13) {
            // A fresh HashMap replaces any earlier entries. If a key repeats within the wire map,
            // put keeps the later value, so the map can end up with fewer than map.size entries.
            // On each turn the key is read before the value, in the same order write uses.
            RpcMapHeader map = iprot.readMapBegin();
            entries = new HashMap<String, String>();
            for (int mapIndex = 0; mapIndex < map.size; mapIndex++) {
              entries.put(iprot.readString(), iprot.readString());
            }
            iprot.readMapEnd();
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

  public void write(RpcProtocol oprot) throws RpcException {
    ProtocolUtils.writeMessageHeader("Dictionary", 2, oprot);
    // Version is written unconditionally, even when versionSet[0] is false, so a reader always
    // receives field 1.
    oprot.writeFieldBegin(VERSION_FIELD);
    oprot.writeI16(version);
    oprot.writeFieldEnd();
    if (entries != null) {
      oprot.writeFieldBegin(ENTRIES_FIELD);
      // string keys and string values (type 11)
      oprot.writeMapBegin(new RpcMapHeader((byte) 11, (byte) 11, entries.size()));
      // The HashMap's iteration order decides the order of the pairs on the wire; read rebuilds a
      // map, so that order has no effect there.
      for (Map.Entry<String, String> elem : entries.entrySet()) {
        oprot.writeString(elem.getKey());
        oprot.writeString(elem.getValue());
      }
      oprot.writeMapEnd();
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public boolean equals(Object other) {
    if (other == null) {
      return false;
    }
    if (other instanceof Dictionary) {
      return isEqual((Dictionary) other);
    }
    return false;
  }

  @Override
  public int hashCode() {
    HashBuilder b = new HashBuilder();

    // The constant true takes the place of a presence flag for version, because version is always
    // hashed; entries gets a real flag because it can be null.
    b.addBoolean(true);
    b.addShort(version);
    b.addBoolean(entries != null);
    if (entries != null) {
      b.addObject(entries);
    }
    return b.hash;
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer("Dictionary");
    sb.append("("); // open struct

    sb.append("version:");
    sb.append(version);

    sb.append(", ");
    sb.append("entries:");
    if (entries == null) {
      sb.append("null");
    } else {
      sb.append(entries);
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * versionSet is copied over other's length, which fits because both constructors here create a
   * one-slot array. The new HashMap holds the same key and value strings, so a later put or remove
   * on either map leaves the other unchanged.
   */
  public Dictionary(Dictionary other) {
    this.versionSet = new boolean[1];
    System.arraycopy(other.versionSet, 0, this.versionSet, 0, other.versionSet.length);

    this.version = other.version;
    if (other.entries != null) {
      Map<String, String> deepCopy = new HashMap<String, String>();
      for (Map.Entry<String, String> elem : other.entries.entrySet()) {
        deepCopy.put(elem.getKey(), elem.getValue());
      }
      this.entries = deepCopy;
    }
  }
}
