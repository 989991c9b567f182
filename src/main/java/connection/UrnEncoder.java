package connection;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes a value (an SSID, a MAC address) for a route URN.
 */
public class UrnEncoder {
    public static String encode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
