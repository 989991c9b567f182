package users;

/**
 * Supplies the latest entries of a set of users.
 */
public interface ValueSupplier {
    Object getLatestEntries();
}
