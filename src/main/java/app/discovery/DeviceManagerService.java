/*
 * Answers RPC queries about the local device, its registered services and the data exporter stored
 * for a client, and records services that remote devices report. remoteServicesFound and
 * remoteServicesLost resolve the explorer id through the ExplorerRegistry given at construction,
 * then add or remove each listed service under that explorer; an unknown id is only logged.
 * exchangeDeviceServices hands the peer's services to remoteServicesFound on a separate thread and
 * returns the local device and services at once. The lifecycle and user-listener methods have
 * empty bodies.
 */
package app.discovery;

import app.device.rpc.Device;
import app.device.rpc.DeviceCallback;
import app.device.rpc.DeviceService2;
import app.device.rpc.DeviceServices;
import app.device.rpc.Explorer;
import app.device.rpc.CurrentUserInfo;
import app.device.rpc.ServiceProcessor;
import core.DeviceManagerStubBase;
import core.ServiceRegistryHolder;
import org.apache.thrift.TProcessor;
import text.StringUtil;
import app.util.DeviceUtils;
import util.Logger;
import util.Threads;

import java.util.ArrayList;
import java.util.List;
import org.apache.thrift.TException;

/**
 * Reports the local device and its services, and records services that
 * explorers find or lose on remote devices.
 */
public class DeviceManagerService
        extends DeviceManagerStubBase
        implements DeviceService2{

    /**
     * Used only by remoteServicesFound and remoteServicesLost, to map explorer ids to providers
     * and to store devices and services under them.
     */
    public final ExplorerRegistry registry;

    public DeviceManagerService(ExplorerRegistry registry) {
        Logger.debug("DeviceManagerService", "DeviceManagerService instantiating", null);
        this.registry = registry;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public DeviceCallback getDataExporterFor(String clientId) {
        Device self = DeviceUtils.getLocalDevice(false);
        RegistrarStore store = RegistrarStore.getInstance();
        Logger.debug("RegistrarStore", "getDataExporterFor :" + clientId +": exporter :"+ store.exporters.get(clientId),null);
        // The exporter is looked up once for the log and again for the result; the callback pairs
        // the local device with whatever the store holds for this client id.
        Explorer exporter=store.exporters.get(clientId);
        return new DeviceCallback(self,exporter);
    }

    @Override
    public Device getFullDeviceInfo() throws TException {
        return DeviceUtils.getLocalDevice(true);
    }

    @Override
    public void remoteServicesFound(Device device, List<Explorer> serviceList, String explorerId) throws TException {
        // Null arguments are rejected before any lookup, while an empty list is only logged and
        // processing goes on, so the device is still registered with no services.
        if (serviceList == null || explorerId == null || device == null)
            throw new TException("None of the arguments can be null");

        if (serviceList.isEmpty())
            Logger.info("DeviceManagerService", "Number of services advertised device :" + DeviceUtils.describeDevice(device) + " is empty" , null);

        DiscoveryProvider explorer = registry.getExplorer(explorerId);
        if (explorer != null) {
            // The device is registered with the explorer before its services are added.
            registry.registerDevice(explorer, device);
            for (Explorer dservice : serviceList) {
                registry.addService(explorer, dservice, device);
            }
        } else {
            Logger.error("DeviceManagerService", "Explorer with Id :"+ explorerId +", could not be found", null);
        }
    }

    @Override
    public void remoteServicesLost(Device device, List<Explorer> serviceList, String explorerId) throws TException {
        if (serviceList == null || explorerId == null || device == null)
            throw new TException("None of the arguments can be null");

        if (serviceList.isEmpty())
            Logger.info("DeviceManagerService", "Number of services advertised device :" + DeviceUtils.describeDevice(device) + " is 0" , null);

        // Unlike remoteServicesFound, the device itself is not unregistered here; only each listed
        // service is removed.
        DiscoveryProvider explorer = registry.getExplorer(explorerId);
        if (explorer != null) {
            for (Explorer dservice : serviceList) {
                registry.removeService(explorer, dservice, device);
            }
        } else {
            Logger.error("DeviceManagerService", "Explorer with Id :"+ explorerId +", could not be found", null);
        }
    }

    @Override
    public Explorer getLocalService(String serviceId) throws TException {
        // A null or empty id returns null without scanning; otherwise the first registered service
        // whose name equals the id is returned.
        if (StringUtil.isNullOrEmpty(serviceId))
            return null;
        for(Explorer service : ServiceRegistryHolder.getInstance().getRegistry().getServices())
            if (serviceId.equals(service.name))
                return service;
        return null;
    }

    @Override
    public DeviceServices getDeviceServices() throws TException {
        Device device = DeviceUtils.getLocalDevice(false);
        return new DeviceServices(device, ServiceRegistryHolder.getInstance().getRegistry().getServices());
    }

    @Override
    public DeviceServices getDeviceServicesBySid(String serviceId) throws TException {
        // The result always carries the local device, with a list of zero or one service, so an
        // unknown id gives an empty list rather than null.
        List<Explorer> singleServiceList = new ArrayList();
        Explorer localService = getLocalService(serviceId);
        if(localService != null){
            singleServiceList.add(localService);
        }
        return new DeviceServices(DeviceUtils.getLocalDevice(true), singleServiceList);
    }

    @Override
    public Explorer getDefaultDevice() {
        return DeviceUtils.getDefaultExplorer();
    }

    @Override
    public CurrentUserInfo getCurrentUserInfo(boolean advanced) throws TException {
        return null;
    }

    @Override
    public void registerUserListener( DeviceCallback callback,
                                      boolean getOnSubscribe) throws TException
    {
    }

    @Override
    public void deregisterUserListener(final DeviceCallback callback) throws TException
    {
    }

    @Override
    public Object getImplementation() {
        return this;
    }

    @Override
    public TProcessor getProcessor() {
        // A new processor wrapping this instance is built on each call.
        return new ServiceProcessor(this);
    }

    @Override
    public DeviceServices exchangeDeviceServices(final DeviceServices devices, final String clientId) throws TException {
        // Checked on the caller's thread so bad input reaches the caller as a TException; errors
        // on the background thread can only be logged.
        if ((devices == null) || (devices.device == null) || (devices.services == null)) {
            throw new TException("Illegal Arguments. Device/Services cannot be null :" + devices);
        }
        Threads.runNamed("DeviceManagerService_SvcExchng", new Runnable() {
            @Override
            public void run() {
                try {
                // The clientId is used as the explorer id, so the peer's services are recorded
                // only if an explorer is registered under that id.
                remoteServicesFound(devices.device, devices.services, clientId);
                } catch (TException e) {
                  Logger.error("DeviceManagerService", "Exception when adding services from device :" + DeviceUtils.describeDevice(devices.device) , e);
                }
            }
        });
        // The reply does not wait for the peer's services to be recorded.
        return new DeviceServices(DeviceUtils.getLocalDevice(false), ServiceRegistryHolder.getInstance().getRegistry().getServices());
    }
}
