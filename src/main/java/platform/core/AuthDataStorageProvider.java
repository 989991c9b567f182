package platform.core;

/**
 * A store of known devices' authentication data.
 */
public interface AuthDataStorageProvider {
}
