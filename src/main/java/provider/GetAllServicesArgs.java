package provider;

/**
 * Supplies one part of a service bundle on request.
 */
public interface GetAllServicesArgs {
    Object provide();
}
