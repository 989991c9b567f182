package util;

/**
 * An explorer that could not be set up.
 */
public class SetupException extends Exception {
    public SetupException(String message, Throwable cause) {
        super(message, cause);
    }
}
