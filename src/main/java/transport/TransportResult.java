package transport;

/**
 * What a transport operation hands to callbacks.LoadCallback when it finishes. Nothing reads a member
 * of it yet, so it declares none.
 */
public final class TransportResult {
}
