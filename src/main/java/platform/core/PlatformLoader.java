package platform.core;

/**
 * What the platform manager falls back to for services its platform doesn't hold.
 */
public interface PlatformLoader<T> {
    <F extends ServiceApi> boolean hasService(Class<F> serviceClass);

    <F extends ServiceApi> F getInstance(Class<F> serviceClass);

    PlatformInfo getPlatformInfo();
}
