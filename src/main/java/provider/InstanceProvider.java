package provider;

/**
 * Builds an instance on request (a javax.inject Provider).
 */
public interface InstanceProvider {
    Object build();
}
