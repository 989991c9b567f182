package provider;

/**
 * Supplies one part of a service bundle on request.
 */
public interface BundlePartProvider {
    Object provide();
}
