package service;

/**
 * The core service: the platform's start time, for the services that ask how long it has run.
 */
public class CoreServiceImpl implements CoreService {
    public final long startTime = System.currentTimeMillis();
}
