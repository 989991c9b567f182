/*
 * Holds two static uc.c_2 constants: "success" with byte 12 and short 0, and "dataExporter" with
 * byte 12 and short 1.
 */
package app.device.rpc;

import java.io.Serializable;

@SuppressWarnings("serial")
public final class DataExporterResult implements Serializable {
  
  public static final uc.c_2 successField =
      new uc.c_2("success", (byte) 12, (short) 0);
  public static final uc.c_2 dataExporterField =
      new uc.c_2("dataExporter", (byte) 12, (short) 1);
}
