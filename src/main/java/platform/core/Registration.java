package platform.core;

/**
 * A registration of the hosting app with the platform.
 */
public interface Registration {
}
