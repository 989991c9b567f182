package app.verifier;

import util.TaskThread;

/**
 * A verifier's dispatcher thread (when one runs) and its worker; both are stopped with discovery.
 */
public class DeviceLostVerifier {
    public static final long JOIN_TIMEOUT = 2000L;
    public static final long SHUTDOWN_TIMEOUT = 5000L;

    public Thread dispatcherThread;
    public final TaskThread executor = new TaskThread("DeviceLostVerifier");
}
