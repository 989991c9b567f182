package users;

import java.util.HashMap;
import java.util.Map;

/**
 * Entries of users, by key.
 */
public class UserInfo {
    public final Map<String, UserEntry> entries = new HashMap<String, UserEntry>();
}
