/*
 * Returns the value unchanged when it has a non-whitespace character, otherwise throws
 * IllegalArgumentException naming the argument.
 */
package util;

/**
 * Argument checks.
 */
public class Checks {
    public static String checkString(String value, String name) {
        if (value == null || value.trim().length() == 0) {
            throw new IllegalArgumentException(name + " cannot be null or empty");
        }
        return value;
    }
}
