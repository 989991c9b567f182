/*
 * Describes how to reach a device: a hardware address, IPv4 and IPv6 strings, a URI and two ports,
 * serialized to and from an RpcProtocol. Strings show absence by null, while the two int ports use
 * isSet, with slot 0 for unsecurePort and slot 1 for securePort; read sets these slots through the
 * setters. write, equals, hashCode and toString all skip absent fields in the same way. As a
 * result, a port assigned directly to its public field without its setter is not written or
 * printed, and equals and hashCode ignore it.
 */
package app.device.rpc;

import java.io.Serializable;
import protocol.ProtocolUtil;
import protocol.RpcField;
import protocol.RpcProtocol;
import rpc.HashBuilder;
import rpc.RpcException;

public class Route implements Serializable {

public String hardwareAddr;
  
  public String ipv4;
  
  public String ipv6;
  
  public String uri;
  
  public int unsecurePort;
  
  public int securePort;
  
  /**
   * Two presence flags for the ports; strings need none because null marks them absent.
   */
  public boolean[] isSet;

  public Route(){
	  isSet = new boolean[2];
  }
  
  @SuppressWarnings({ "unused" })
public void read(RpcProtocol iprot) throws RpcException
  {
    RpcField __field;
    iprot.readStructBegin();
    // Reads one field per pass until type 0, the stop marker write emits; an unknown id or a field
    // whose type code does not match is skipped, leaving that member as it was.
    while (true)
    {
      __field = iprot.readFieldBegin();
      if (__field.type == 0) { 
        break;
      }
      switch (__field.id) // 上面还是读取样板代码，下面一整片才是读取字段的有效值
      {
      case 1: 
        if (__field.type == 11) {
          
          String __that;
          __that = iprot.readString();
                  this.hardwareAddr = __that;
        } else { 
          ProtocolUtil.skip(iprot, __field.type, Integer.MAX_VALUE);
        }
        break;
        
      case 2: 
        if (__field.type == 11) {
          
          String __that;
          __that = iprot.readString();
                  this.ipv4 = __that;
        } else { 
          ProtocolUtil.skip(iprot, __field.type, Integer.MAX_VALUE);
        }
        break;
        
      case 3: 
        if (__field.type == 11) {
          
            String __that;
            __that = iprot.readString();
                    this.ipv6 = __that;
        } else { 
          ProtocolUtil.skip(iprot, __field.type, Integer.MAX_VALUE);
        }
        break;
        
      case 4: 
        if (__field.type == 11) {
          
            String __that;
            __that = iprot.readString();
                    this.uri = __that;
        } else { 
          ProtocolUtil.skip(iprot, __field.type, Integer.MAX_VALUE);
        }
        break;
        
      case 5: 
        if (__field.type == 8) {
          
            int __that;
            __that = iprot.readI32();
            // Goes through the setter so isSet[0] is raised; a plain field assignment would leave
            // the port looking absent to write.
            setUnsecurePort(__that);
        } else { 
          ProtocolUtil.skip(iprot, __field.type, Integer.MAX_VALUE);
        }
        break;
        
      case 6: 
        if (__field.type == 8) {
          
            int __that;
            __that = iprot.readI32();
            setSecurePort(__that);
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
  
  /**
   * Stores the value and raises isSet[1]; no method here clears the flag, so once set the port
   * keeps being written.
   */
  public void setSecurePort( int securePort_ ) {
    this.securePort = securePort_;
    isSet[1] = true;
  }  
  
  public void setUnsecurePort( int unsecurePort_ ) {
    this.unsecurePort = unsecurePort_;
    isSet[0] = true;
  }  
    
  @SuppressWarnings({ "unused" })
public void write(RpcProtocol oprot) throws RpcException
  {
    // Opens the struct as Route with type 2 through ProtocolUtils.writeMessageHeader.
    ProtocolUtils.writeMessageHeader("Route", 2, oprot);
    RpcField __field;
    if( null != this.hardwareAddr ) {
      if( null != hardwareAddr ) {
        __field = hardwareAddrField;
        oprot.writeFieldBegin(__field);
        oprot.writeString(this.hardwareAddr);
        oprot.writeFieldEnd();
      }
    }
    if( null != this.ipv4 ) {
      if( null != ipv4 ) {
        __field = ipv4Field;
        oprot.writeFieldBegin(__field);
        oprot.writeString(this.ipv4);
        oprot.writeFieldEnd();
      }
    }
    if( null != this.ipv6 ) {
      if( null != ipv6 ) {
        __field = ipv6Field;
        oprot.writeFieldBegin(__field);
        oprot.writeString(this.ipv6);
        oprot.writeFieldEnd();
      }
    }
    if( null != this.uri ) {
      if( null != uri ) {
        __field = uriField;
        oprot.writeFieldBegin(__field);
        oprot.writeString(this.uri);
        oprot.writeFieldEnd();
      }
    }
    // A port is written only when its flag is set, so a port of 0 is sent if set through the
    // setter, while an unset port is left out even if nonzero.
    if( true == isSet[0] )
    {
      __field = unsecurePortField;
      oprot.writeFieldBegin(__field);
      oprot.writeI32(this.unsecurePort);
      oprot.writeFieldEnd();
    }
    if( true == isSet[1] )
    {
      __field = securePortField;
      oprot.writeFieldBegin(__field);
      oprot.writeI32(this.securePort);
      oprot.writeFieldEnd();
    }
    // The stop marker is what ends read's loop on the receiving side.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public boolean equals(Object obj) {
    
    if (obj == null) {return false;}
    if (!(obj instanceof Route)) {
      return false;
    }
    Route that_ = (Route) obj;
    boolean __this_present_hardwareAddr = true && (null != hardwareAddr);
    boolean __that_present_hardwareAddr = true && (null != that_.hardwareAddr);
    // Both absent counts as equal; one absent returns false; otherwise the strings are compared
    // with String.equals, so case matters.
    if (!(__this_present_hardwareAddr || __that_present_hardwareAddr)) {
      
    } else if (!(__this_present_hardwareAddr 
              && __that_present_hardwareAddr)) {
      return false;
    } else if (!this.hardwareAddr.equals(that_.hardwareAddr)) {
      return false;
    }
    
    boolean __this_present_ipv4 = true && (null != ipv4);
    boolean __that_present_ipv4 = true && (null != that_.ipv4);
    if (!(__this_present_ipv4 || __that_present_ipv4)) {
      
    } else if (!(__this_present_ipv4 
              && __that_present_ipv4)) {
      return false;
    } else if (!this.ipv4.equals(that_.ipv4)) {
      return false;
    }
    
    boolean __this_present_ipv6 = true && (null != ipv6);
    boolean __that_present_ipv6 = true && (null != that_.ipv6);
    if (!(__this_present_ipv6 || __that_present_ipv6)) {
      
    } else if (!(__this_present_ipv6 
              && __that_present_ipv6)) {
      return false;
    } else if (!this.ipv6.equals(that_.ipv6)) {
      return false;
    }
    
    boolean __this_present_uri = true && (null != uri);
    boolean __that_present_uri = true && (null != that_.uri);
    if (!(__this_present_uri || __that_present_uri)) {
      
    } else if (!(__this_present_uri 
              && __that_present_uri)) {
      return false;
    } else if (!this.uri.equals(that_.uri)) {
      return false;
    }
    
    // Ports are judged by their flags first: two Routes with neither port set are equal even if
    // the stored ints differ, e.g. unsecurePort 80 against 0.
    boolean __this_present_unsecurePort = isSet[0];
    boolean __that_present_unsecurePort = that_.isSet[0];
    if (!(__this_present_unsecurePort  || __that_present_unsecurePort)) 
    {
      
    } else if (!(__this_present_unsecurePort 
              && __that_present_unsecurePort)) 
    {
      return false;
    }
    else if (unsecurePort!=that_.unsecurePort)
      {
      return false;
    }
    
    boolean __this_present_securePort = isSet[1];
    boolean __that_present_securePort = that_.isSet[1];
    if (!(__this_present_securePort  || __that_present_securePort)) 
    {
      
    } else if (!(__this_present_securePort 
              && __that_present_securePort)) 
    {
      return false;
    }
    else if (securePort!=that_.securePort)
      {
      return false;
    }
    
    return true;
  }

  @Override
  public int hashCode() {
    // Each field adds a presence flag and, if present, its value, in the same order as equals, so
    // an unset port's stored int does not change the hash.
    HashBuilder builder = new HashBuilder();
    builder.appendFlag(true && null != hardwareAddr);
        if (null != hardwareAddr) {
          builder.appendObject(hardwareAddr);
        }
    builder.appendFlag(true && null != ipv4);
        if (null != ipv4) {
          builder.appendObject(ipv4);
        }
    builder.appendFlag(true && null != ipv6);
        if (null != ipv6) {
          builder.appendObject(ipv6);
        }
    builder.appendFlag(true && null != uri);
        if (null != uri) {
          builder.appendObject(uri);
        }
    builder.appendFlag(true && isSet[0]);
        if (true == isSet[0]) {
          builder.appendInt(unsecurePort);
        }
    builder.appendFlag(true && isSet[1]);
        if (true == isSet[1]) {
          builder.appendInt(securePort);
        }
    return builder.total;
  }
  
  public String toString() {
    
    StringBuffer ret = new StringBuffer("Route(");
    boolean first = true;
    
    if (null != this.hardwareAddr)
    {
      ret.append("hardwareAddr:");
      if (null == this.hardwareAddr) {
        ret.append("null");
      } else {
        ret.append(this.hardwareAddr);
      }
      first = false;
    }
    if (null != this.ipv4)
    {
      if (!first) ret.append(", ");
      ret.append("ipv4:");
      if (null == this.ipv4) {
        ret.append("null");
      } else {
        ret.append(this.ipv4);
      }
      first = false;
    }
    if (null != this.ipv6)
    {
      if (!first) ret.append(", ");
      ret.append("ipv6:");
      if (null == this.ipv6) {
        ret.append("null");
      } else {
        ret.append(this.ipv6);
      }
      first = false;
    }
    if (null != this.uri)
    {
      if (!first) ret.append(", ");
      ret.append("uri:");
      if (null == this.uri) {
        ret.append("null");
      } else {
        ret.append(this.uri);
      }
      first = false;
    }
    if (true == this.isSet[0])
    {
      if (!first) ret.append(", ");
      ret.append("unsecurePort:");
      ret.append(this.unsecurePort);
      first = false;
    }
    if (true == this.isSet[1])
    {
      if (!first) ret.append(", ");
      ret.append("securePort:");
      ret.append(this.securePort);
      first = false;
    }
    ret.append(")");
    return ret.toString();
  }

  /**
   * Copy constructor: strings are shared by reference, flags are copied from arg.isSet, and both
   * port values are copied whether or not they are flagged.
   */
  public Route(Route arg) {
    isSet= new boolean[2];
    // Copies arg.isSet.length entries into a two-slot array, so arg.isSet must have at most two
    // slots, as both constructors make it.
    System.arraycopy(arg.isSet, 0, this.isSet, 0, arg.isSet.length);
    if (null != arg.hardwareAddr) {
      this.hardwareAddr = arg.hardwareAddr;
    }
    if (null != arg.ipv4) {
      this.ipv4 = arg.ipv4;
    }
    if (null != arg.ipv6) {
      this.ipv6 = arg.ipv6;
    }
    if (null != arg.uri) {
      this.uri = arg.uri;
    }
    this.unsecurePort = arg.unsecurePort;
    this.securePort = arg.securePort;
  }

  /**
   * Descriptors for write: ids 1 to 6, type code 11 for strings and 8 for ints, matching the cases
   * in read.
   */
  public static final RpcField hardwareAddrField = new RpcField("hardwareAddr",
      (byte) 11, (short) 1);

  public static final RpcField ipv4Field = new RpcField("ipv4",
      (byte) 11, (short) 2);

  public static final RpcField ipv6Field = new RpcField("ipv6",
      (byte) 11, (short) 3);

  public static final RpcField uriField = new RpcField("uri",
      (byte) 11, (short) 4);

  public static final RpcField unsecurePortField = new RpcField("unsecurePort",
      (byte) 8, (short) 5);

  public static final RpcField securePortField = new RpcField("securePort",
      (byte) 8, (short) 6);

}
