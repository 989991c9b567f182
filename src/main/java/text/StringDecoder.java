package text;

/**
 * The app keeps some strings encoded. Decoding is not part of this build: the value is handed on
 * as stored.
 */
public class StringDecoder {
    public static String decode(String value) {
        return value;
    }
}
