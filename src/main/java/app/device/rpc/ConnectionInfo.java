/*
 * Carries the two Device endpoints of a connection plus a string hash and an integer version, and
 * moves them to and from an RpcProtocol stream. read consumes fields until the stop marker that
 * write emits through writeFieldStop, matching each one by id and type code. The ids in the four
 * static RpcField descriptors must therefore agree with the switch cases in read. equals, hashCode
 * and toString treat null object fields as absent, while the int version has no absent state and
 * is always written, compared and hashed.
 */
package app.device.rpc;

import java.io.Serializable;
import protocol.ProtocolUtil;
import protocol.RpcField;
import protocol.RpcProtocol;
import rpc.HashBuilder;
import rpc.RpcException;

/** 
 * 记录一个连接详细的属于连接双方那些东西。
 *
 */
public class ConnectionInfo  implements Serializable {

/**
 * Wire field id 1 with struct type 12; null means absent, so write omits it and equals treats two
 * nulls as equal.
 */
public Device destination;
  
  public Device source;
  
  public String sourceServicesHash;
  
  public int connectionInfoVersion;
  
  /**
   * Only slot 0 exists, and read sets it when field 4 arrives; write, equals and hashCode do not
   * consult it.
   */
  public boolean[] isSet;

  /**
   * One flag slot because connectionInfoVersion is the only primitive field; a fresh instance has
   * every object field null and the version 0.
   */
  public ConnectionInfo(){
	  isSet = new boolean[1];
  }
  
  @SuppressWarnings({ "unused" })
public void read(RpcProtocol iprot) throws RpcException
  {
    RpcField __field;
    iprot.readStructBegin();
    // Reads one field per pass until readFieldBegin reports type 0, the stop marker; fields may
    // arrive in any order, and a repeated id overwrites the earlier value.
    while (true)
    {
      __field = iprot.readFieldBegin();
      if (__field.type == 0) { 
        break;
      }
      switch (__field.id)
      {
      case 1: 
        // Type 12 is a nested struct; any other type under id 1 is skipped rather than failing,
        // which leaves destination unchanged.
        if (__field.type == 12) {
          
            Device __that;
            __that = new Device();
                    // The new Device is attached before it is filled, so if __that.read throws,
                    // destination keeps a partly read object.
                    this.destination = __that;
            __that.read(iprot);
        } else { 
          ProtocolUtil.skip(iprot, __field.type, Integer.MAX_VALUE);
        }
        break;
        
      case 2: 
        if (__field.type == 12) {
          
            Device __that;
            __that = new Device();
                    this.source = __that;
            __that.read(iprot);
        } else { 
          ProtocolUtil.skip(iprot, __field.type, Integer.MAX_VALUE);
        }
        break;
        
      case 3: 
        if (__field.type == 11) {
          
            String __that;
            __that = iprot.readString();
                    this.sourceServicesHash = __that;
        } else { 
          ProtocolUtil.skip(iprot, __field.type, Integer.MAX_VALUE);
        }
        break;
        
      case 4: 
        if (__field.type == 8) {
          
            int __that;
            __that = iprot.readI32();
            this.connectionInfoVersion = __that;
            // Marks that the version came from the stream; a stream without field 4 leaves
            // connectionInfoVersion at its previous value and the flag false.
            isSet[0] = true;
        } else { 
          ProtocolUtil.skip(iprot, __field.type, Integer.MAX_VALUE);
        }
        break;
      default: 
        ProtocolUtil.skip(iprot, __field.type, Integer.MAX_VALUE);
        break;
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();
  }
  
  @SuppressWarnings({ "unused" })
public void write(RpcProtocol oprot) throws RpcException
  {
    // Opens the struct through writeMessageHeader, which calls writeStructBegin with an
    // RpcResultStruct named ConnectionInfo and type 2.
    ProtocolUtils.writeMessageHeader("ConnectionInfo", 2, oprot);
    RpcField __field;
    if( null != this.destination )
    {
      if( null != destination )
      {
        __field = destinationField;
        oprot.writeFieldBegin(__field);
        this.destination.write( oprot );
        oprot.writeFieldEnd();
      }
    }
    if( null != this.source )
    {
      if( null != source )
      {
        __field = sourceField;
        oprot.writeFieldBegin(__field);
        this.source.write( oprot );
        oprot.writeFieldEnd();
      }
    }
    if( null != this.sourceServicesHash )
    {
      if( null != sourceServicesHash )
      {
        __field = sourceServicesHashField;
        oprot.writeFieldBegin(__field);
        oprot.writeString(this.sourceServicesHash);
        oprot.writeFieldEnd();
      }
    }
    // Unlike the object fields, the version is written on every call, so a reader always receives
    // field 4, even 0 from a fresh instance.
    if( true )
    {
      __field = connectionInfoVersionField;
      oprot.writeFieldBegin(__field);
      oprot.writeI32(this.connectionInfoVersion);
      oprot.writeFieldEnd();
    }
    // The stop marker is what makes read's loop exit on the other side; without it a reader would
    // run on into the data that follows.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public boolean equals(Object obj) {
    
    if (obj == null) {return false;}
    if (!(obj instanceof ConnectionInfo)) {
      return false;
    }
    ConnectionInfo that_ = (ConnectionInfo) obj;
    boolean __this_present_destination = true && (null != destination);
    boolean __that_present_destination = true && (null != that_.destination);
    // Empty branch: both null counts as equal and falls through; exactly one null returns false;
    // otherwise equalsDevice decides.
    if (!(__this_present_destination || __that_present_destination)) {
      
    } else if (!(__this_present_destination 
              && __that_present_destination)) {
      return false;
    } else if (!this.destination.equalsDevice(that_.destination)) {
      return false;
    }
    
    boolean __this_present_source = true && (null != source);
    boolean __that_present_source = true && (null != that_.source);
    if (!(__this_present_source || __that_present_source)) {
      
    } else if (!(__this_present_source 
              && __that_present_source)) {
      return false;
    } else if (!this.source.equalsDevice(that_.source)) {
      return false;
    }
    
    boolean __this_present_sourceServicesHash = true && (null != sourceServicesHash);
    boolean __that_present_sourceServicesHash = true && (null != that_.sourceServicesHash);
    if (!(__this_present_sourceServicesHash || __that_present_sourceServicesHash)) {
      
    } else if (!(__this_present_sourceServicesHash 
              && __that_present_sourceServicesHash)) {
      return false;
    } else if (!this.sourceServicesHash.equals(that_.sourceServicesHash)) {
      return false;
    }
    
    // The version is compared by value alone, with isSet playing no part.
    if (connectionInfoVersion!=that_.connectionInfoVersion) 
    {
        return false;
    }
    
    return true;
  }

  @Override
  public int hashCode() {
    // Each field adds a presence flag and then, only when present, its value, in the same order
    // equals checks them; the hash is builder.total.
    HashBuilder builder = new HashBuilder();
    builder.appendFlag(true && null != destination);
        if (null != destination) {
        	builder.appendObject(this.destination);
        }
    builder.appendFlag(true && null != source);
        if (null != source) {
        	builder.appendObject(this.source);
        }
    builder.appendFlag(true && null != sourceServicesHash);
        if (null != sourceServicesHash) {
          builder.appendObject(sourceServicesHash);
        }
    builder.appendFlag(true && true);
        if (true) {
          builder.appendInt(connectionInfoVersion);
        }
    return builder.total;
  }
  
  public String toString() {
    
    StringBuffer ret = new StringBuffer("ConnectionInfo(");
    // first is cleared after each field, so every field after destination gets a leading comma;
    // all four always print, absent ones as null, e.g. ConnectionInfo(destination:null,
    // source:null, sourceServicesHash:null, connectionInfoVersion:0).
    boolean first = true;
    
      ret.append("destination:");
      if (null == this.destination) {
        ret.append("null");
      } else {
        ret.append(this.destination);
      }
      first = false;
    if (!first) ret.append(", ");
      ret.append("source:");
      if (null == this.source) {
        ret.append("null");
      } else {
        ret.append(this.source);
      }
      first = false;
    if (!first) ret.append(", ");
      ret.append("sourceServicesHash:");
      if (null == this.sourceServicesHash) {
        ret.append("null");
      } else {
        ret.append(this.sourceServicesHash);
      }
      first = false;
    if (!first) ret.append(", ");
      ret.append("connectionInfoVersion:");
      ret.append(this.connectionInfoVersion);
      first = false;
    ret.append(")");
    return ret.toString();
  }

  /**
   * Descriptors give name, type code and id for write; ids 1 to 4 and codes 12, 11 and 8 must
   * match the cases in read.
   */
  public static final RpcField destinationField = new RpcField("destination", (byte) 12, (short)1);
  public static final RpcField sourceField = new RpcField("source", (byte) 12, (short)2);
  public static final RpcField sourceServicesHashField = new RpcField("sourceServicesHash", (byte) 11, (short)3);
  public static final RpcField connectionInfoVersionField = new RpcField("connectionInfoVersion", (byte) 8, (short)4);

}
