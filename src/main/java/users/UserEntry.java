/*
 * Pairs a user, known only by name, with a long timestamp; both fields are final and set once by
 * the constructors.
 */
package users;

/**
 * One timestamped entry of a user.
 */
public class UserEntry {
    public final User user;
    public final long timestamp;

    public UserEntry(User user, long timestamp) {
        this.user = user;
        this.timestamp = timestamp;
    }

    public static class User {
        public final String name;

        public User(String name) {
            this.name = name;
        }
    }
}
