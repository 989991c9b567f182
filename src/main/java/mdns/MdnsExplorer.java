/*
 * Drives mDNS discovery. Each lifecycle call becomes a task object that works on the shared
 * MdnsServiceManager, and the task is queued on a single-thread executor, so tasks run one at a
 * time in the order they were submitted. initialize must come first: it stores the registry,
 * handler and listener that later tasks and notifications use, and it queues the first start. A
 * change in network status queues a start or a stop. tearDown queues a last stop and then shuts
 * the executor down, after which any new task is dropped.
 */
package mdns;

import android.content.Context;

import app.device.rpc.DiscoveryHandler;
import app.discovery.AddDiscoveryRecordTask;
import app.discovery.ClearCacheForDiscoveryManagerTask;
import app.discovery.ClearDiscoveredCacheTask;
import app.discovery.MdnsServiceManager;
import app.discovery.SearchTask;
import app.discovery.StartTask;
import app.discovery.StopSearchTask;
import app.discovery.StopTask;
import app.discovery.DiscoveryContext;
import app.discovery.DiscoveryProvider;
import app.discovery.ExplorerListener;
import app.discovery.Registry;
import app.util.DeviceUtils;

import util.ConnectionState;
import util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The mDNS explorer of the platform ("mdns", finding devices on the inet channel): it owns the
 * mDNS service manager and runs its tasks one after another on one executor, since the tasks share
 * the manager's state without locks.
 */
public class MdnsExplorer implements DiscoveryProvider {
    public final Context context;
    public final MdnsServiceManager serviceManager;
    public final ExecutorService executor = Executors.newSingleThreadExecutor(
            new util.Threads.NamedThreadFactory("MdnsExplorer"));
    public Registry registry;
    public DiscoveryHandler handler;
    public ExplorerListener listener;

    public MdnsExplorer(Context context) {
        this.context = context;
        this.serviceManager = new MdnsServiceManager(context, this);
    }

    /**
     * A RuntimeException from a task is logged with the task's class name instead of reaching the
     * executor. A task submitted after shutdown is dropped with a debug line.
     */
    public void execute(final Runnable task) {
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.run();
                    } catch (RuntimeException e) {
                        Logger.error("MdnsExplorer", "Task failed: " + task.getClass().getSimpleName(), e);
                    }
                }
            });
        } catch (java.util.concurrent.RejectedExecutionException e) {
            Logger.debug("MdnsExplorer", "Explorer shut down; dropped " + task.getClass().getSimpleName(), null);
        }
    }

    @Override
    public String getName() {
        return "mdns";
    }

    @Override
    public String getId() {
        return "inet";
    }

    @Override
    public void initialize(DiscoveryContext context, DiscoveryHandler handler, ExplorerListener listener) {
        // The discovery context must be a Registry; any other context throws ClassCastException
        // here.
        this.registry = (Registry) context;
        this.handler = handler;
        this.listener = listener;
        execute(new StartTask(serviceManager, registry, handler));
    }

    @Override
    public void onStarted() {
        notifyListener(listener, true);
    }

    @Override
    public void onStatusChanged(ConnectionState state) {
        // A connected state queues a start with the registry and handler kept by initialize. Any
        // other state queues a stop.
        if (state.connected) {
            execute(new StartTask(serviceManager, registry, handler));
        } else {
            execute(new StopTask(serviceManager));
        }
    }

    @Override
    public void setDiscoverable(boolean discoverable) {
        // Only becoming discoverable queues a task; false queues nothing.
        if (discoverable) {
            execute(new AddDiscoveryRecordTask(serviceManager, DeviceUtils.getDefaultExplorer()));
        }
    }

    @Override
    public void notifyListener(ExplorerListener listener, boolean enabled) {
        // A null listener, for example before initialize has run, is skipped without a
        // notification.
        if (listener != null) {
            listener.onExplorerChanged(this, enabled);
        }
    }

    @Override
    public void startSearch() {
        execute(new SearchTask(serviceManager));
    }

    @Override
    public void stopSearch() {
        execute(new StopSearchTask(serviceManager));
    }

    /** Forgets the services heard (they are resolved again when heard next). */
    public void clearCache() {
        execute(new ClearCacheForDiscoveryManagerTask(serviceManager));
    }

    /** Forgets every record and device found over mDNS. */
    public void clearDiscoveredCache() {
        execute(new ClearDiscoveredCacheTask(serviceManager));
    }

    @Override
    public void stop(boolean forced) {
        execute(new StopTask(serviceManager));
    }

    @Override
    public void tearDown() {
        // The stop is queued before shutdown so that it still runs. awaitTermination then waits up
        // to five seconds for it and any earlier tasks. An interrupt during the wait is set again
        // on the calling thread.
        stop(true);
        executor.shutdown();
        try {
            executor.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onStopped() {
        notifyListener(listener, false);
    }
}
