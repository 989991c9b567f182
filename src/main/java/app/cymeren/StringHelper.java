package app.cymeren;

import util.Logger;

public final class StringHelper {

    /** True for null or empty text (the registrar's check on names and ids). */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Four-part concat
     */
    public static String concat(String a, String b, String c, String d) {
        // A null argument is appended as the text "null".
        return a + b + c + d;
    }

    /**
     * Append four strings to the given StringBuilder and return its content.
     */
    public static String appendAll(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        // The result includes whatever sb held before this call.
        return sb.toString();
    }

    /**
     * Two-part concat returning a StringBuilder.
     */
    public static StringBuilder concat2(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    /**
     * Append the value to target, append target's content to other, and return a new
     * builder that starts with the prefix.
     */
    public static StringBuilder appendAndReturn(StringBuilder target, int value,
                                                StringBuilder other, String prefix) {
        // target is updated before it is copied, so other also receives value. The returned
        // builder shares nothing with either.
        target.append(value);
        other.append(target.toString());
        return new StringBuilder().append(prefix);
    }

    /**
     * Error-logging helper: logs prefix + message under the given tag.
     */
    public static void logError(String prefix, String message, String tag, Throwable t) {
        // prefix and message are joined with no separator, so "Tag " and "x" give "Tag x".
        Logger.error(tag, prefix + message, t);
    }

    /**
     * Append two ints to the builder, each followed by the given string.
     */
    public static void appendFields(StringBuilder sb, int i, String sep1,
                                    int j, String sep2) {
        sb.append(i);
        sb.append(sep1);
        sb.append(j);
        sb.append(sep2);
    }

    /**
     * Append label, long value and suffix to the supplied builder.
     */
    public static void appendLong(StringBuilder sb, String label, long n, String suffix) {
        sb.append(label);
        sb.append(n);
        sb.append(suffix);
    }

    /**
     * Maps the values 1 to 5 to a name; throws a NullPointerException for any other value.
     */
    public static String modeName(int mode) {
        if (mode == 1) {
            return "FORWARD";
        }
        if (mode == 2) {
            return "INCLUDE";
        }
        if (mode == 3) {
            return "REQUEST";
        }
        if (mode == 4) {
            return "ASYNC";
        }
        // Values 1 to 4 have already returned, so any value except 5 ends here.
        if (mode != 5) {
            throw null;
        }
        return "ERROR";
    }
}
