package factory;

import app.device.rpc.Route;

/**
 * What a transport is built for: the route of the peer, or none for a transport that listens.
 */
public class TransportArgs {
    public Route route;

    public TransportArgs(Route route) {
        this.route = route;
    }
}
