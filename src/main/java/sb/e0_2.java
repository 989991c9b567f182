package sb;

/**
 * The project's merged string helper: g is "null or empty", j is a null-safe equals.
 */
public class e0_2 {
    public static boolean g(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean j(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
