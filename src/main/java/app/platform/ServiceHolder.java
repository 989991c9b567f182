package app.platform;

/**
 * A service implementation handed out by a service key (see platform.core.PlatformService).
 */
public interface ServiceHolder extends platform.core.PlatformService {
}
