package common;

/**
 * String checks of the platform code.
 */
public class Lang {
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
