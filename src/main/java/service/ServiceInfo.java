package service;

/**
 * Start-up task that App runs off the main thread for the analytics SDK. The stand-in SDK needs
 * no start-up work, so it does nothing.
 */
public class ServiceInfo implements Runnable {
    @Override
    public void run() {
    }
}
