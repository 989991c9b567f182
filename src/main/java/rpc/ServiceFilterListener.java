package rpc;

/**
 * The handler of the service-filter service (addServiceFilter, removeServiceFilter, refresh) that
 * app.device.rpc.ServiceFilterProcessor is built with.
 */
public interface ServiceFilterListener {
}
