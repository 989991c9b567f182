/*
 * Holds Thrift field descriptors for a callback result struct: a struct success field at id 0,
 * plus uuid string and cb struct fields.
 */
package app.device.rpc;

import java.io.Serializable;

import org.apache.thrift.protocol.TField;

public final class CallbackResult implements Serializable {
    public static final TField successDesc = new TField("success", (byte) 12, (short) 0);
    public static final TField uuidDesc = new TField("uuid", (byte) 11, (short) 1);
    public static final TField cbDesc = new TField("cb", (byte) 12, (short) 1);
}
