package app.discovery;

import app.device.rpc.Explorer;

import java.util.List;

/**
 * Holds the pending added services and removed service ids.
 * Methods are synchronized on this object.
 */
public class ServiceDelta {
    // Pending changes: added services and ids of removed services
    public ServiceSet pending;

    // Set when the pending changes were taken by swapPending; cleared by the next applyChanges or reset.
    public boolean dirty;

    public ServiceDelta() {
        reset();
    }

    /**
     * Records the given services: a service whose id is pending removal is dropped from the
     * removals, any other service is added.
     * @param servicesList The list of services that were changed
     * @return True if the pending changes were taken since the last call.
     */
    public synchronized boolean applyChanges(final List<Explorer> servicesList) {
        for (final Explorer service : servicesList) {
            // A service whose id is pending removal cancels that removal and is not also recorded
            // as added; any other service is added, so the same service passed twice is added
            // twice.
            if (pending.removed.contains(service.name)) {
                pending.removed.remove(service.name);
            } else {
                pending.added.add(service);
            }
        }
        // Reports one swapPending since the last call exactly once, because the flag is cleared
        // here.
        if (dirty) {
            dirty = false;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears the pending changes and the flag.
     */
    public synchronized void reset() {
        this.pending = new ServiceSet(0);
        this.dirty = false;
    }

    /**
     * Takes the pending changes, starts a new empty set and sets the flag.
     * @return The previous pending changes.
     */
    public synchronized ServiceSet swapPending() {
        ServiceSet old = pending;
        pending = new ServiceSet(0);
        dirty = true;
        return old;
    }
}
