package service;

import app.mirror.GaidFetcher;

/** Start-up task run off the main thread: hands the advertising id to the event SDK. */
public class ServiceInfo implements Runnable {
    @Override
    public void run() {
        new GaidFetcher().fetch();
    }
}
