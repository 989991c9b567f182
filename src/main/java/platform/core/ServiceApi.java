package platform.core;

/**
 * A service of the platform, looked up by its API class (PlatformManager.getService).
 */
public interface ServiceApi {
}
