package service;

import connection.ConnectionInfo;

/**
 * The arguments, options and connection info of a service, held together.
 */
public class ServiceBundle {
    public final ServiceArgs args;
    public final ServiceOptions options;
    public final ConnectionInfo connectionInfo;

    public ServiceBundle(ServiceArgs args, ServiceOptions options, ConnectionInfo connectionInfo) {
        this.args = args;
        this.options = options;
        this.connectionInfo = connectionInfo;
    }
}
