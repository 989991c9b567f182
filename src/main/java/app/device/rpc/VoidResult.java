/*
 * Holds a single static "success" constant with byte 12 and short 0.
 */
package app.device.rpc;

import java.io.Serializable;

@SuppressWarnings("serial")
public final class VoidResult implements Serializable {
  
  public static final uc.c_2 successField =
      new uc.c_2("success", (byte) 12, (short) 0);
}
