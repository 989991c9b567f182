package service;

import connection.ConnectionInfo;

/**
 * The explorer arguments, options and connection info of a service, held together.
 */
public class ServiceBundle {
    public final GetAvailableExplorersArgs args;
    public final ServiceOptions options;
    public final ConnectionInfo connectionInfo;

    public ServiceBundle(GetAvailableExplorersArgs args, ServiceOptions options, ConnectionInfo connectionInfo) {
        this.args = args;
        this.options = options;
        this.connectionInfo = connectionInfo;
    }
}
