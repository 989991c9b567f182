package serviceinfo;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.jmdns.ServiceInfo;

/**
 * A service to advertise over mDNS (a JmDNS ServiceInfo): its type, instance name and subtype, port,
 * and TXT record.
 */
public class MdnsServiceInfo {
    public final ServiceInfo info;

    /** The parts of a service's qualified name: type, instance name and subtype (null for none). */
    public static Map<String, String> qualifiedNameMap(String type, String name, String subtype) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("name", name);
        map.put("subtype", subtype == null ? "" : subtype);
        return map;
    }

    public MdnsServiceInfo(Map<String, String> qualifiedName, int port, int weight, int priority,
            boolean persistent, byte[] text) {
        info = ServiceInfo.create(qualifiedName.get("type"), qualifiedName.get("name"),
                qualifiedName.get("subtype"), port, weight, priority, persistent, text);
    }

    /** A TXT record: each key=value entry preceded by its length in one byte. */
    public static byte[] encodeProperties(Map<String, String> properties) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> e : properties.entrySet()) {
            byte[] entry = (e.getKey() + "=" + e.getValue()).getBytes(StandardCharsets.UTF_8);
            int length = Math.min(entry.length, 255);
            out.write(length);
            out.write(entry, 0, length);
        }
        return out.toByteArray();
    }

    public String getName() {
        return info.getName();
    }
}
