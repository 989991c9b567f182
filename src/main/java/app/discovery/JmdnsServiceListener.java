/*
 * Receives JmDNS service events for the mDNS explorer and hands every added or resolved event to
 * that explorer's executor, away from the JmDNS callback thread. When an added name gets no result
 * from the inherited onServiceAdded, it is resolved straight away. A resolved event is processed
 * only when the record cache already holds its name, and removals are only logged.
 */
package app.discovery;

import app.cache.RecordCache;
import app.device.rpc.DeviceServices;
import util.Logger;

import java.util.Map;

import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceListener;

import mdns.MdnsExplorer;

/**
 * The JmDNS listener of the mDNS explorer: an added instance is checked against what is known and
 * resolved when its services are needed; a resolved one is handled on the explorer's executor.
 */
public class JmdnsServiceListener extends ServiceDiscoveryHandler implements ServiceListener {
    public final RecordCache serviceCache;
    public final Map<String, DeviceServices> services;
    public final Object lock = new Object();

    public JmdnsServiceListener(DiscoveryProvider config, MdnsServiceManager owner, Registry cacheHolder) {
        super(config, owner, cacheHolder);
        this.serviceCache = recordCache;
        this.services = discoveredDevices;
    }

    @Override
    public void serviceAdded(final ServiceEvent event) {
        // manager must be an MdnsExplorer, or this cast throws on the JmDNS thread.
        final MdnsExplorer explorer = (MdnsExplorer) manager;
        explorer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null result runs the resolve task inline on the executor thread; an
                    // IllegalArgumentException from either call is logged at debug level and the
                    // event is dropped.
                    if (onServiceAdded(event.getName()) == null) {
                        new ResolveServiceTask(serviceManager, event.getType(), event.getName(), null).run();
                    }
                } catch (IllegalArgumentException e) {
                    Logger.debug("JmdnsServiceListener", e.getMessage(), null);
                }
            }
        });
    }

    @Override
    public void serviceResolved(final ServiceEvent event) {
        final MdnsExplorer explorer = (MdnsExplorer) manager;
        explorer.execute(new Runnable() {
            @Override
            public void run() {
                // Events for names that are not in the record cache are ignored.
                if (recordCache.get(event.getName()) != null) {
                    onServiceResolved(event);
                }
            }
        });
    }

    @Override
    public void serviceRemoved(ServiceEvent event) {
        Logger.debug("JmdnsServiceListener", "Service removed: " + event.getName(), null);
    }
}
