/*
 * Holds two static uc.c_2 constants: "success" with byte 12 and short 0, and "devices" with byte
 * 15 and short 1.
 */
package app.device.rpc;

import java.io.Serializable;

@SuppressWarnings("serial")
public final class DevicesResult implements Serializable {
  
  public static final uc.c_2 successField =
      new uc.c_2("success", (byte) 12, (short) 0);
  public static final uc.c_2 devicesField =
      new uc.c_2("devices", (byte) 15, (short) 1);
}
