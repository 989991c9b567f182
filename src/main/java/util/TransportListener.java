package util;

/**
 * Told by a transport factory about its transports; the UDP factory keeps none.
 */
public interface TransportListener {
}
