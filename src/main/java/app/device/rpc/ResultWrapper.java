/*
 * Holds three static uc.c_2 constants all named "success" with short 0; the string variant uses
 * byte 11, the device and explorer variants both byte 12.
 */
package app.device.rpc;

import java.io.Serializable;

@SuppressWarnings("serial")
public final class ResultWrapper implements Serializable {
  
  public static final uc.c_2 successStringField =
      new uc.c_2("success", (byte) 11, (short) 0);
  public static final uc.c_2 successDeviceField =
      new uc.c_2("success", (byte) 12, (short) 0);
  public static final uc.c_2 successExplorerField =
      new uc.c_2("success", (byte) 12, (short) 0);
}
