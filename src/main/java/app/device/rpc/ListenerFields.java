/*
 * Holds two struct-type field descriptors, named listener and filter, each with field id 1.
 */
package app.device.rpc;

import java.io.Serializable;
import protocol.RpcField;

public final class ListenerFields implements Serializable
{
    public static final RpcField LISTENER_FIELD;
    public static final RpcField FILTER_FIELD;
    
    static {
        LISTENER_FIELD = new RpcField("listener", (byte)12, (short)1);
        FILTER_FIELD = new RpcField("filter", (byte)12, (short)1);
    }
}
