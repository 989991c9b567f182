package app.text;

/**
 * String checks of the mDNS code.
 */
public class StringExtensions extends text.StringUtil {
    public static boolean equalsNullSafe(String a, String b) {
        return areEqual(a, b);
    }
}
