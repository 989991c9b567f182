package transport;

import connection.ConnectionTimeoutException;

/**
 * A failure reported by the platform's service router (the WhisperPlay transport), with its reason:
 * 1006 meaning the service asked for is not hosted any more.
 */
public class WptException extends ConnectionTimeoutException {
    public static final int SERVICE_NOT_FOUND = 1006;

    public final int reason;

    public WptException(int reason, String message) {
        super(UNKNOWN, message);
        this.reason = reason;
    }
}
