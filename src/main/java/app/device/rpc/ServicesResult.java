package app.device.rpc;

import java.io.Serializable;

@SuppressWarnings("serial")
public final class ServicesResult implements Serializable {
  
  /**
   * The two success constants differ only by byte; dataExporter and supportedServices follow at
   * shorts 1 and 2.
   */
  public static final uc.c_2 successListField =
      new uc.c_2("success", (byte) 15, (short) 0);
  public static final uc.c_2 successStructField =
      new uc.c_2("success", (byte) 12, (short) 0);
  public static final uc.c_2 dataExporterField =
      new uc.c_2("dataExporter", (byte) 12, (short) 1);
  public static final uc.c_2 supportedServicesField =
      new uc.c_2("supportedServices", (byte) 15, (short) 2);
}
