/*
 * Holds three static uc.c_2 constants, each built from a name, a byte and a short; "success" uses
 * short 0, while "dataProvider" and "cb" both carry short 1.
 */
package app.device.rpc;

import java.io.Serializable;

@SuppressWarnings("serial")
public final class DataProviderRequest implements Serializable {
  
  public static final uc.c_2 successField =
      new uc.c_2("success", (byte) 15, (short) 0);
  public static final uc.c_2 dataProviderField =
      new uc.c_2("dataProvider", (byte) 11, (short) 1);
  public static final uc.c_2 cbField =
      new uc.c_2("cb", (byte) 12, (short) 1);
}
