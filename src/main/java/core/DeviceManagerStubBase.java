/*
 * Maps each HostedService call onto one of the abstract methods a subclass supplies: startService
 * runs start, stopService runs stop, and the RPC processor, RPC target and default description
 * come from getProcessor, getImplementation and getDefaultDevice.
 */
package core;

import app.device.rpc.Explorer;

import org.apache.thrift.TProcessor;

/**
 * The platform's service base as the device manager spells it: start/stop, getProcessor,
 * getImplementation and getDefaultDevice.
 */
public abstract class DeviceManagerStubBase extends app.service.HostedService {
    public abstract void start();

    public abstract void stop();

    public abstract Object getImplementation();

    public abstract TProcessor getProcessor();

    public abstract Explorer getDefaultDevice();

    @Override
    public Class<?>[] getRequiredServiceClasses() {
        // An empty array, so this service names no other service class it depends on.
        return new Class[0];
    }

    @Override
    public TProcessor getRpcProcessor() {
        return getProcessor();
    }

    @Override
    public Object getRpcTarget() {
        return getImplementation();
    }

    /**
     * Empty, so all set-up falls to start.
     */
    @Override
    public void initialize() {
    }

    @Override
    public void startService() {
        start();
    }

    @Override
    public void stopService() {
        stop();
    }

    @Override
    public Explorer getDefaultDescription() {
        return getDefaultDevice();
    }
}
