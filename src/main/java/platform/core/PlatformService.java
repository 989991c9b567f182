package platform.core;

/**
 * A service implementation the platform hands out (what a service key's orNull() gives).
 */
public interface PlatformService {
}
