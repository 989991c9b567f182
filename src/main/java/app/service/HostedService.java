package app.service;

import app.device.rpc.Explorer;

import org.apache.thrift.TProcessor;

/**
 * A service the platform hosts: its description, the processor that answers its RPC calls, the
 * callback services it needs, and its start and stop.
 */
public abstract class HostedService {
    public abstract Class<?>[] getRequiredServiceClasses();

    public abstract TProcessor getRpcProcessor();

    public abstract Object getRpcTarget();

    public abstract void initialize();

    public abstract void startService();

    public abstract void stopService();

    public abstract Explorer getDefaultDescription();
}
