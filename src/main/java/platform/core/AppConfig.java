package platform.core;

/**
 * The configuration a platform is built from.
 */
public class AppConfig {
}
