package app.device.rpc;

import java.io.Serializable;

@SuppressWarnings("serial")
public final class ExplorerIdsResult implements Serializable {
  
  public static final uc.c_2 successField =
      new uc.c_2("success", (byte) 12, (short) 0);
  public static final uc.c_2 explorerIdsField =
      new uc.c_2("explorerIds", (byte) 15, (short) 1);
  /**
   * deviceField repeats successField's byte 12 but takes short 1, the same short as
   * explorerIdsField.
   */
  public static final uc.c_2 deviceField =
      new uc.c_2("device", (byte) 12, (short) 1);
}
