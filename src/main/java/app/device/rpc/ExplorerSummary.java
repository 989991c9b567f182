package app.device.rpc;

import java.io.Serializable;

@SuppressWarnings("serial")
public final class ExplorerSummary implements Serializable {
  
  /**
   * sid and description share short 1; success sits apart at short 0.
   */
  public static final uc.c_2 sidField =
        new uc.c_2("sid", (byte) 11, (short) 1);
  public static final uc.c_2 descriptionField =
        new uc.c_2("description", (byte) 12, (short) 1);
  public static final uc.c_2 successField =
        new uc.c_2("success", (byte) 12, (short) 0);
}
