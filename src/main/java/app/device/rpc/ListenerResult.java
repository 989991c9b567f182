/*
 * Declares the same pair as ListenerRequest2: "success" (byte 15, short 0) and "listener" (byte
 * 12, short 1).
 */
package app.device.rpc;

import java.io.Serializable;

@SuppressWarnings("serial")
public final class ListenerResult implements Serializable {
  
  public static final uc.c_2 successField =
      new uc.c_2("success", (byte) 15, (short) 0);
  public static final uc.c_2 listenerField =
      new uc.c_2("listener", (byte) 12, (short) 1);
}
