package data;

/**
 * A store of the platform that is opened before use.
 */
public interface LocalDatabase {
    void initialize();
}
