/*
 * Holds a callback and a flag for a listener registration, with descriptors for id 1 (struct, type
 * 12) and id 2 (bool, type 2).
 */
package app.device.rpc;

import java.io.Serializable;
import protocol.RpcField;

public final class ListenerRequest implements Serializable {

  public DeviceCallback listener;
  
  public boolean returnUserInfo;
  
  public boolean[] isSet;

  public ListenerRequest(DeviceCallback listener,boolean returnUserInfo){
	  isSet = new boolean[1];
	  this.listener = listener;
	  this.returnUserInfo = returnUserInfo;
	  // Slot 0 marks returnUserInfo as supplied, since a boolean has no null to show absence.
	  isSet[0] = true;
  }
  
  public static final RpcField listenerField = new RpcField("listener", (byte)12, (short)1);
  public static final RpcField returnUserInfoField = new RpcField("returnUserInfo", (byte)2, (short)2);

}
