package bundle;

/**
 * A part of a service bundle (see ServiceBundle).
 */
public interface LoggingClient {
}
