package app.device.rpc;

import java.io.Serializable;

@SuppressWarnings("serial")
public final class ServiceQueryResult implements Serializable {
  
  /**
   * Both constants are named success with short 0; only the byte tells them apart.
   */
  public static final uc.c_2 successListField =
      new uc.c_2("success", (byte) 15, (short) 0);
  public static final uc.c_2 successStructField =
      new uc.c_2("success", (byte) 12, (short) 0);
}
