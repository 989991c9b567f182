package cache;

/**
 * The cache part of a service bundle (see bundle.ServiceBundle).
 */
public interface CacheStore {
}
