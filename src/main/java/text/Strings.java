package text;

/**
 * Joins parts onto a builder and returns the text.
 */
public class Strings {
    public static String concat(StringBuilder sb, String a, String b, String c, String d) {
        return sb.append(a).append(b).append(c).append(d).toString();
    }
}
