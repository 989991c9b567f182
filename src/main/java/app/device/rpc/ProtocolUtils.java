/*
 * Static helpers for wall-clock milliseconds, small StringBuilder and map fillers, and an
 * action-name-to-code lookup. It also provides writeMessageHeader, which the structs in this
 * package call to open their encoded struct.
 */
package app.device.rpc;

import org.apache.thrift.protocol.TProtocol;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;
import protocol.RpcProtocol;
import structs.RpcResultStruct;
import rpc.RpcException;

public final class ProtocolUtils {
	
	/**
	 * 获取当前时间的毫秒数
	 */
	public static long currentTimeMillis(){
		Date date = new Date();
		return date.getTime();
	}

	//这个是添加十六进制字符串到StringBuilder实例并返回两者合并后的结果
	public static String appendToString(int s, StringBuilder sb)
	{
		// Appends lowercase hex digits, e.g. 255 gives ff and -1 gives ffffffff; the builder is
		// changed and its whole contents are returned, not just the new digits.
		Integer sobj = s;
		return sb.append(Integer.toHexString(sobj)).toString();
	}
	
	public static String appendPair(StringBuilder sb, long ctime,String eq){
		// Appends ctime then eq, e.g. 1000 and = add 1000=, and returns everything now in the
		// builder.
		return sb.append(ctime).append(eq).toString();
	}
	
	  public static void putIntEntries(int value, HashMap attr, String key, int value1,
			  String key1, int value2,
			  String key2, int value3,
			  String key3
	  )
	  {
		 // Each key is paired with the value just before it in the argument list; a repeated key
		 // keeps the last value put.
		 attr.put(key, value);
		 attr.put(key1, value1);
		 attr.put(key2, value2);
		 attr.put(key3, value3);
	  }

	  public static void writeMessageHeader(String name, int type, RpcProtocol oprot)
	      throws RpcException
	  {
		  // Only begins the struct; callers close it themselves with writeFieldStop and then
		  // writeStructEnd.
		  oprot.writeStructBegin(new RpcResultStruct(name, type));
	  }

	  public static int parseActionType(String name)
	  {
	    // A null name throws NullPointerException here; names outside the three cases throw
	    // IllegalArgumentException, and matching is case-sensitive.
	    Objects.requireNonNull(name, "Name is null");
	    switch (name)
	    {
	      case "CLICK":
	        return 1;
	      case "SELECTED":
	    	  return 2;
	      case "TEXT_CHANGED":
	    	  return 3;
	      default:
	    	  throw new IllegalArgumentException("No enum constant com.facebook.appevents.codeless.internal.EventBinding.ActionType.".concat(name)); 
	    }
	  }
	
	  /** writeMessageHeader over a libthrift protocol (DiscoveryProtocol's). */
	  public static void writeMessageHeader(String name, int type, TProtocol oprot) throws RpcException
	  {
		  // Wraps the libthrift protocol with RpcProtocol.of and delegates to the overload above.
		  writeMessageHeader(name, type, RpcProtocol.of(oprot));
	  }

}
