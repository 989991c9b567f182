/*
 * Null-tolerant string checks: isNullOrEmpty(" ") is false but isEmpty(" ") is true, and areEqual
 * treats two nulls as equal.
 */
package text;

/**
 * String checks of the platform code.
 */
public class StringUtil {
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean areEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
