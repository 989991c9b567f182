package app.util;

import app.device.rpc.DescriptionFilter;

/**
 * The filter used when a client gives none: any service id, on any device, reachable devices only.
 */
public class DefaultDescriptionFilter extends DescriptionFilter {
    public DefaultDescriptionFilter(Object unused) {
        super();
    }
}
