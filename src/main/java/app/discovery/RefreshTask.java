/*
 * Lets announceDiscoveryRecords run as a Runnable on another thread, with the registrar and force
 * flag fixed at construction.
 */
package app.discovery;

/**
 * Runs announceDiscoveryRecords on the registrar, passing force through unchanged.
 */
public class RefreshTask implements Runnable
{
    public final RegistrarService discovery;
    public final boolean force;
    
    public RefreshTask(final RegistrarService registrarService, final boolean force) {
        this.discovery = registrarService;
        this.force = force;
    }
    
    @Override
    public void run() {
        this.discovery.announceDiscoveryRecords(this.force);
    }
}
