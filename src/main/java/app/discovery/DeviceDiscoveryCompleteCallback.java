/*
 * Wraps a discoveryComplete notification as a Callbacks.Action. invoke sends the provider's name
 * to the callback it is given, and a failed connection reaches onError, which only logs the code.
 */
package app.discovery;

import rpc.RpcException;
import app.device.rpc.DiscoveryProtocol;
import util.Callbacks;
import util.Logger;

/**
 * Reports discovery completion under the provider's name. The registrar argument is not kept.
 * invoke expects a DiscoveryCallback.
 */
public class DeviceDiscoveryCompleteCallback implements Callbacks.Action
{
    public final DiscoveryProvider provider;
    
    public DeviceDiscoveryCompleteCallback(final RegistrarService registrarService, final DiscoveryProvider provider) {
        this.provider = provider;
    }
    
    @Override
    public void invoke(final Object o) throws RpcException {
        try {
            ((DiscoveryProtocol.DiscoveryCallback)o).discoveryComplete(this.provider.getName());
        } catch (org.apache.thrift.TException e) {
            // A Thrift failure from the remote call is rethrown as RpcException, the only checked
            // exception invoke declares.
            throw RpcException.of(e);
        }
    }
    
    @Override
    public void onError(final int code) throws RpcException {
        Logger.error("RegistrarService", "Failed to connect to discoverable complete callback: " + code, (Throwable)null);
    }
}
