package app.codeless;

/**
 * Asks the SDK's server for a codeless session for an event. That server is not reachable in this
 * build (no network), so no session is granted and a later callback may ask again.
 */
public class CodelessSessionTask implements Runnable {
    public final String eventName;

    public CodelessSessionTask(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public void run() {
        DeviceState.sentOnce = false;
    }
}
