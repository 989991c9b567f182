package platform.core;

/**
 * Thrown when the platform holds no service for the asked API class.
 */
public class ServiceInfo extends RuntimeException {
    public ServiceInfo() {
        super("Service not available on this platform");
    }
}
