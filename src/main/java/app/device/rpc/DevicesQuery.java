/*
 * Holds three static uc.c_2 constants, for deviceServices, explorerId and filter, each built from
 * a name, a byte and a short; the class has no fields or methods beyond them.
 */
package app.device.rpc;

import java.io.Serializable;

@SuppressWarnings("serial")
public final class DevicesQuery implements Serializable {
  
  public static final uc.c_2 deviceServicesField =
      new uc.c_2("deviceServices", (byte) 12, (short) 1);
  public static final uc.c_2 explorerIdField =
      new uc.c_2("explorerId", (byte) 11, (short) 2);
  public static final uc.c_2 filterField =
      new uc.c_2("filter", (byte) 12, (short) 1);
}
