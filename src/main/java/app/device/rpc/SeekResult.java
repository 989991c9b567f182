/*
 * Holds only field descriptors; success uses id 0, the slot ServiceUpdates reads a reply result
 * from, and uuid and seekMode both use id 1.
 */
package app.device.rpc;

import java.io.Serializable;
import protocol.RpcField;

public final class SeekResult implements Serializable {

  public static final RpcField successField = new RpcField("success",
      (byte) 12, (short) 0);

  public static final RpcField uuidField = new RpcField("uuid",
      (byte) 11, (short) 1);

  public static final RpcField seekModeField = new RpcField("seekMode",
      (byte) 8, (short) 1);

  public static final RpcField positionMillisecondsField = new RpcField(
      "positionMilliseconds", (byte) 10, (short) 2);
}
