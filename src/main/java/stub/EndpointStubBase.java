/*
 * Maps the hosted-service hooks onto three abstract methods: the RPC processor comes from
 * createCallbackAdapter, the RPC target from getHandler, and the default description from
 * getEndpointDescription.
 */
package stub;

import app.device.rpc.Explorer;

import org.apache.thrift.TProcessor;

/**
 * The platform's service base as the endpoint service spells it: getEndpointDescription,
 * createCallbackAdapter and getHandler.
 */
public abstract class EndpointStubBase extends app.service.HostedService {
    public abstract Explorer getEndpointDescription();

    public abstract rpc.RpcProcessor createCallbackAdapter();

    public abstract Object getHandler();

    @Override
    public TProcessor getRpcProcessor() {
        return createCallbackAdapter();
    }

    @Override
    public Object getRpcTarget() {
        return getHandler();
    }

    /**
     * These lifecycle hooks do nothing here, so a subclass has to implement only the three
     * abstract methods.
     */
    @Override
    public void initialize() {
    }

    @Override
    public void startService() {
    }

    @Override
    public void stopService() {
    }

    @Override
    public Explorer getDefaultDescription() {
        return getEndpointDescription();
    }
}
