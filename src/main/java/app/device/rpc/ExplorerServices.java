/*
 * Decodes a record of a remote Device, a list of Explorer service descriptions and an explorer id
 * string from an RpcProtocol stream. The static block builds the descriptors for ids 1 to 3 when
 * the class loads, while read matches those ids against literal type codes. Fields may arrive in
 * any order, and the order of the switch cases has no effect.
 */
package app.device.rpc;

import protocol.ProtocolUtil;
import protocol.RpcContainerHeader;
import protocol.RpcField;
import protocol.RpcProtocol;
import rpc.RpcException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class ExplorerServices implements Serializable
{
    public static final RpcField remoteDeviceField;
    public Device remoteDevice;
    public static final RpcField serviceDescriptionsField;
    public List<Explorer> serviceDescriptions;
    public static final RpcField explorerIdField;
    public String explorerId;
    
    /**
     * Loops until a type-0 field. Each id is accepted only with its expected type code; anything
     * else goes to ProtocolUtil.skip. In that case the member keeps its earlier value, and on a
     * new object it stays null.
     */
    public void read(final RpcProtocol rpcProtocol) throws RpcException {
        rpcProtocol.readStructBegin();
        while (true) {
            final RpcField rpcField;
            if ((rpcField = rpcProtocol.readFieldBegin()).type == 0) {
                rpcProtocol.readStructEnd();
                return;
            }
            switch (rpcField.id) {
                case 1: {
                    if (rpcField.type == 12) {
                        (this.remoteDevice = new Device()).read(rpcProtocol);
                        break;
                    }
                    ProtocolUtil.skip(rpcProtocol, rpcField.type, 2147483647);
                    break;
                }
                case 3: {
                    if (rpcField.type == 11) {
                        this.explorerId = rpcProtocol.readString();
                        break;
                    }
                    ProtocolUtil.skip(rpcProtocol, rpcField.type, 2147483647);
                    break;
                }
                case 2: {
                    if (rpcField.type == 15) {
                        final RpcContainerHeader rpcContainerHeader;
                        rpcContainerHeader = rpcProtocol.readListBegin();
                        // A new list replaces any previous one, and its length follows the
                        // header's size. A size of zero gives an empty, non-null list.
                        this.serviceDescriptions = new ArrayList<Explorer>();
                        for (int i = 0; i < rpcContainerHeader.size; ++i) {
                            final Explorer explorer;
                            (explorer = new Explorer()).read(rpcProtocol);
                            this.serviceDescriptions.add(explorer);
                        }
                        rpcProtocol.readListEnd();
                        break;
                    }
                    ProtocolUtil.skip(rpcProtocol, rpcField.type, 2147483647);
                    break;
                }
                default: {
                    ProtocolUtil.skip(rpcProtocol, rpcField.type, Integer.MAX_VALUE);
                    break;
                }
            }
            rpcProtocol.readFieldEnd();
        }
    }
    
    static {
        remoteDeviceField = new RpcField("remoteDevice", (byte)12, (short)1);
        serviceDescriptionsField = new RpcField("serviceDescriptions", (byte)15, (short)2);
        explorerIdField = new RpcField("explorerId", (byte)11, (short)3);
    }
}
