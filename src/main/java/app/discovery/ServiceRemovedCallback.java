/*
 * Carries one service-removal notice to a registered discovery callback client: invoke delivers
 * the stored device, service and explorer name, and onError logs a failed connection.
 */
package app.discovery;

import app.device.rpc.Device;
import app.device.rpc.DiscoveryProtocol;
import app.device.rpc.Explorer;

import rpc.RpcException;

import util.Callbacks;
import util.Logger;

/**
 * Tells a registrar listener that a service went away on a device, found through an explorer.
 */
public class ServiceRemovedCallback implements Callbacks.Action {
    public final Device device;
    public final Explorer service;
    public final String explorerName;

    public ServiceRemovedCallback(RegistrarService registrarService, Device device, Explorer service, String explorerName) {
        this.device = device;
        this.service = service;
        this.explorerName = explorerName;
    }

    /**
     * The client must be a DiscoveryProtocol.DiscoveryCallback; a Thrift TException from it is
     * rethrown as an RpcException for the caller.
     */
    @Override
    public void invoke(Object client) throws RpcException {
        try {
            ((DiscoveryProtocol.DiscoveryCallback) client).serviceRemoved(device, service, explorerName);
        } catch (org.apache.thrift.TException e) {
            throw RpcException.of(e);
        }
    }

    /**
     * Only logs the code and does not throw, so a connect failure goes no further than this log
     * line.
     */
    @Override
    public void onError(int code) throws RpcException {
        Logger.error("RegistrarService", "Failed to connect to service removed callback: " + code, null);
    }
}
