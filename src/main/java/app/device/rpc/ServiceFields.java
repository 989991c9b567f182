/*
 * Holds only three static field descriptors and no instance state; all three share id 1 but carry
 * different names and type codes.
 */
package app.device.rpc;

import protocol.RpcField;
import java.io.Serializable;

public class ServiceFields
implements Serializable {
    public static final RpcField servicesField = new RpcField("services", (byte) 15, (short) 1);
    public static final RpcField uuidField = new RpcField("uuid", (byte) 11, (short) 1);
    public static final RpcField idField = new RpcField("id", (byte) 11, (short) 1);
}
