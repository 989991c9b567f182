package app.device.rpc;

import java.io.Serializable;

@SuppressWarnings("serial")
public final class ExplorerDescription implements Serializable {
  
  /**
   * sidField and descriptionField both use short 1 with different bytes;
   * internalTransportsSupported takes short 2.
   */
  public static final uc.c_2 sidField =
                   new uc.c_2("sid", (byte) 11, (short) 1);
  public static final uc.c_2 descriptionField =
                   new uc.c_2("description", (byte) 12, (short) 1);
  public static final uc.c_2 internalTransportsSupportedField =
                   new uc.c_2("internalTransportsSupported",
                                (byte) 15, (short) 2);
}
