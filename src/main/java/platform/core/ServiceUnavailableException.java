package platform.core;

/**
 * Thrown when the platform holds no service for the asked API class.
 */
public class ServiceUnavailableException extends RuntimeException {
    public ServiceUnavailableException() {
        super("Service not available on this platform");
    }
}
