/*
 * Carries one service-added event, made of a device, one explorer description and a channel, to
 * the discovery callback object given to invoke. Thrift exceptions are turned into RpcException,
 * and onError only logs the failure code. The registrar passed to the constructor is not stored.
 */
package app.discovery;

import rpc.RpcException;
import app.device.rpc.Explorer;
import app.device.rpc.Device;
import app.device.rpc.DiscoveryProtocol;
import util.Callbacks;
import util.Logger;

public class ServiceAddedCallback implements Callbacks.Action
{
    public final Device device;
    public final Explorer service;
    public final String channel;
    
    public ServiceAddedCallback(final RegistrarService registrarService, final Device device, final Explorer service, final String channel) {
        this.device = device;
        this.service = service;
        this.channel = channel;
    }
    
    @Override
    public void invoke(final Object o) throws RpcException {
        // An argument that is not a DiscoveryProtocol.DiscoveryCallback fails with
        // ClassCastException, which is not converted.
        try {
            ((DiscoveryProtocol.DiscoveryCallback)o).serviceAdded(this.device, this.service, this.channel);
        } catch (org.apache.thrift.TException e) {
            throw RpcException.of(e);
        }
    }
    
    @Override
    public void onError(final int code) throws RpcException {
        Logger.error("RegistrarService", "Failed to connect to service added callback: " + code, (Throwable)null);
    }
}
