package service;

/**
 * The start-up task App runs off the main thread. Nothing in the build needs starting there yet.
 */
public class ServiceInfo implements Runnable {
    @Override
    public void run() {
    }
}
