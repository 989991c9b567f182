package app.parser;

import app.discovery.MdnsRecord;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.jmdns.ServiceInfo;

/**
 * A resolved mDNS service: its JmDNS info, the record of its instance name, and its TXT entries.
 */
public class ParsedService {
    public final ServiceInfo info;
    public final MdnsRecord record;
    public final Map<String, String> txt = new HashMap<String, String>();

    public ParsedService(ServiceInfo info, MdnsRecord record) {
        this.info = info;
        this.record = record;
        Enumeration<String> names = info.getPropertyNames();
        while (names.hasMoreElements()) {
            String name = names.nextElement();
            txt.put(name, info.getPropertyString(name));
        }
    }

    /** The discovery protocol version the peer advertised (dpv), -1 when it advertised none. */
    public static int parseVersion(Map<String, String> txt) {
        return parseInt(txt.get("dpv"), -1);
    }

    public static int parseInt(String text, int fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
