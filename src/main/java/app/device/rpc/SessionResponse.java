/*
 * Holds only field descriptors; success is at id 0, sid, sd and cb share id 1, and explorerIds, a
 * list of type 15, uses id 2.
 */
package app.device.rpc;

import java.io.Serializable;
import protocol.RpcField;

public final class SessionResponse implements Serializable {

  public static final RpcField sessionIdField = new RpcField("sid",
      (byte) 11, (short) 1);

  public static final RpcField successField = new RpcField("success",
      (byte) 12, (short) 0);
  
  public static final RpcField sessionDescField = new RpcField("sd",
      (byte) 12, (short) 1);
  
  public static final RpcField explorerIdsField = new RpcField("explorerIds",
      (byte) 15, (short) 2);

  public static final RpcField callbackField = new RpcField("cb",
      (byte) 12, (short) 1);


}
