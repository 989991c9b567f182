package platform.core;

import access.PlatformAccess;

import android.content.Context;

import app.cymeren.CymerenConfigParser;
import app.device.rpc.Device;
import app.device.rpc.Explorer;
import app.discovery.DescribedItem;
import app.discovery.DeviceManagerService;
import app.discovery.RegistrarService;
import app.service.HostedService;

import helper.ContextHelper;

import org.apache.thrift.TProcessor;

import service.DeviceServiceImpl;

import util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The running platform: the local device, the platform services, and the hosted RPC services (the
 * registrar, the device manager and the endpoint service) with the processor of each by service
 * id, which the service router (the inet channel) dispatches connections to.
 */
public class DiscoveryPlatform implements Platform<AndroidAppConfig>, PlatformAccess {
    public Context context;
    public Map services;
    public Device localDevice;
    public DeviceServiceImpl deviceService;
    public ContextHelper contextHelper;
    public CymerenConfigParser serviceParser;

    public RegistrarService registrar;
    public DeviceManagerService deviceManager;
    public final List<HostedService> hosted = new ArrayList<HostedService>();
    public final Map<String, TProcessor> processors = new ConcurrentHashMap<String, TProcessor>();

    /** Builds and starts the hosted services; the explorers start with the registrar. */
    public synchronized void start() {
        deviceService.store.registerIn(services);
        registrar = new RegistrarService();
        deviceManager = new DeviceManagerService(registrar.discoveryManager);
        if (serviceParser != null && serviceParser.serviceList != null) {
            for (DescribedItem item : serviceParser.serviceList) {
                if (item != null) {
                    registrar.serviceCallbacks.put(item.getDescription().name, item);
                }
            }
        }
        for (HostedService service : Arrays.asList(registrar, deviceManager, registrar.listenerManager)) {
            host(service);
        }
        for (HostedService service : hosted) {
            service.startService();
        }
        Logger.info("DiscoveryPlatform", "Hosting " + processors.keySet(), null);
    }

    public void host(HostedService service) {
        service.initialize();
        Explorer description = service.getDefaultDescription();
        processors.put(description.name, service.getRpcProcessor());
        registrar.systemServiceNames.put(description.name, description);
        registrar.registerServiceEntry(new ArrayList<String>(Arrays.asList("inet")), description,
                context == null ? null : context.getPackageName());
        registrar.deviceRegistry.putService(description, localDevice);
        hosted.add(service);
    }

    /** The processor of a service hosted here, by its service id; null when none is. */
    public TProcessor getProcessor(String sid) {
        return processors.get(sid);
    }

    public synchronized void stop() {
        for (HostedService service : hosted) {
            try {
                service.stopService();
            } catch (RuntimeException e) {
                Logger.error("DiscoveryPlatform", "Failed to stop " + service, e);
            }
        }
        if (registrar != null) {
            registrar.stopDiscovery();
        }
        hosted.clear();
        processors.clear();
    }
}
