/*
 * Caches mDNS records two ways under this object's lock: by "type:name" in records, whose map is
 * also guarded by its own lock, and by instance name in cachedServices. get tries the instance
 * name first, then falls back to the latest record with the same type and name.
 */
package app.cache;

import app.discovery.MdnsRecord;

import collection.MapWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * The mDNS records seen: records holds the latest record per service type and name (device),
 * cachedServices the record of each instance name heard.
 */
public class RecordCache {
    public final MapWrapper records = new MapWrapper();
    public final Map<String, MdnsRecord> cachedServices = new HashMap<String, MdnsRecord>();

    /**
     * The int argument is not used.
     */
    public RecordCache(int unused) {
    }

    static String key(String type, String name) {
        return type + ":" + name;
    }

    public synchronized MdnsRecord lookup(String type, String name) {
        synchronized (records) {
            return ((Map<String, MdnsRecord>) records.data).get(key(type, name));
        }
    }

    public synchronized void add(MdnsRecord record) {
        synchronized (records) {
            ((Map<String, MdnsRecord>) records.data).put(key(record.getServiceType(), record.getServiceName()), record);
        }
        cachedServices.put(record.instanceName, record);
    }

    /**
     * Drops only old's instance-name entry; its type:name entry stays unless record has the same
     * type and name and overwrites it.
     */
    public synchronized void update(MdnsRecord old, MdnsRecord record) {
        if (old != null) {
            cachedServices.remove(old.instanceName);
        }
        add(record);
    }

    public synchronized MdnsRecord get(String instanceName) {
        MdnsRecord record = cachedServices.get(instanceName);
        if (record == null) {
            MdnsRecord parsed = MdnsRecord.parse(instanceName);
            if (parsed != null) {
                record = lookup(parsed.getServiceType(), parsed.getServiceName());
            }
        }
        return record;
    }
}
