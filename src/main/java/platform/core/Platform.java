package platform.core;

/**
 * Platform set up from an app configuration.
 * @param <T> type of the app configuration
 */
public interface Platform<T extends AppConfig> {

}
