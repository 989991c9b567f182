/*
 * Keeps discovered services per device in memory and saves service lists in a SQLite table keyed
 * by their hash. The methods here that use entryByDeviceId, which maps device id to DeviceEntry,
 * are synchronized, and CachePurgeTask trims the map while holding the same monitor. The
 * constructor seeds the local device's entry and schedules that purge with a fixed delay. The
 * static helpers filter service lists by a device's mask, hash a list into a short key, and store
 * the serialized list under that key through the hash-services provider.
 */
package app.discovery;

import android.content.ContentValues;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.device.rpc.Device;
import app.device.rpc.Explorer;
import app.util.DeviceUtils;
import app.util.HashUtils;
import util.Logger;
import app.util.Scheduler;
import app.util.ServicesSerializer;
import platform.core.PlatformManager;
import platform.core.PlatformService;
import rpc.RpcException;
import services.HashServicesStore;
import storage.AndroidHashServicesProvider;
import text.StringUtil;

public class DiscoveryStore {
    /**
     * Orders services by name. computeHash sorts with it, so [b, a] and [a, b] give the same hash.
     */
    public static ServiceComparator SERVICE_ORDER = new ServiceComparator();
    public final Map<String, DeviceEntry> entryByDeviceId = new HashMap(300);

    public static class ServiceComparator implements Comparator<Explorer> {
        @Override
        public int compare(Explorer explorer, Explorer explorer2) {
            return explorer.name.compareTo(explorer2.name);
        }
    }

    public DiscoveryStore() {
        // The local device's entry is added first, and getLocalServices relies on it being
        // present.
        this.entryByDeviceId.put(DeviceUtils.localId(), new DeviceEntry(DeviceUtils.localDevice(true), null));
        CachePurgeTask cachePurgeTask = new CachePurgeTask(this);
        // Purge runs every 12 hours
        Scheduler.executor.scheduleWithFixedDelay(Scheduler.task("DiscoveryStore_purge", cachePurgeTask,
                "CYMEREN_MAIN_THREAD_TASK_TIME_TO_RUN_", 43200000L, 43200000L), 43200000L, 43200000L,
                TimeUnit.MILLISECONDS);
    }

    /**
     * Null or empty lists are skipped. j ends as the inserted row id, or -2 when a constraint
     * conflict is ignored, or stays -1 on any other failure or a missing provider; only -1
     * triggers the final error log.
     */
    public static void saveServices(String str, List<Explorer> list) {
        if (list == null || list.isEmpty()) {
            Logger.debug("DiscoveryStore", "services is in valid, don't save to database", null);
            return;
        }
        // computeHash sorts list in place, so both the caller's list and the serialized list below
        // end up in name order.
        String computeHash = computeHash(list);
        if (StringUtil.isNullOrEmpty(computeHash)) {
            Logger.error("DiscoveryStore", "services are not empty, but snapshot hash is empty", null);
            return;
        }
        Logger.info("DiscoveryStore", String.format("Adding hash %s for services from device %s", computeHash, str), null);
        PlatformManager platformManager = PlatformManager.getInstance();
        long j = -1;
        if (platformManager != null) {
            PlatformService platformService = platformManager.getService(HashServicesStore.class).orNull();
            if (platformService != null) {
                AndroidHashServicesProvider androidHashServicesProvider = (AndroidHashServicesProvider) platformService;
                byte[] bArr = null;
                boolean serialized = true;
                try {
                    bArr = ServicesSerializer.serialize(list);
                } catch (RpcException e) {
                    Logger.error("AndroidHashServicesProvider", "Failed to serialize services", e);
                    serialized = false;
                }
                if (serialized) {
                    SQLiteDatabase sQLiteDatabase = androidHashServicesProvider.database;
                    if (sQLiteDatabase == null || StringUtil.isNullOrEmpty(computeHash) || bArr == null) {
                        Logger.error("AndroidHashServicesProvider", "Fail to add one entry, invalid arguments", null);
                    } else {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("hash", computeHash);
                        contentValues.put("services", bArr);
                        try {
                            // CONFLICT_FAIL makes a constraint violation throw
                            // SQLiteConstraintException, which is handled below.
                            j = sQLiteDatabase.insertWithOnConflict("hashservices", null, contentValues, SQLiteDatabase.CONFLICT_FAIL);
                        } catch (SQLiteFullException unused) {
                            Logger.error("AndroidHashServicesProvider", "Database is full, drop all the tables and recreate again", null);
                            // When the database is full, the provider's onUpgrade(db, 1, 1) runs
                            // and the insert is tried once more.
                            androidHashServicesProvider.onUpgrade(sQLiteDatabase, 1, 1);
                            j = sQLiteDatabase.insertWithOnConflict("hashservices", null, contentValues, SQLiteDatabase.CONFLICT_FAIL);
                        } catch (SQLiteConstraintException unused2) {
                            Logger.warn("AndroidHashServicesProvider", "Insertion conflict hit, ignore. hash=" + computeHash, null);
                            j = -2;
                        } catch (Exception e2) {
                            Logger.error("AndroidHashServicesProvider", "Unknown SQLite database exception", e2);
                        }
                    }
                }
            } else {
                Logger.info("DiscoveryStore", "hash service provider doesn't exist", null);
            }
        }
        if (j == -1) {
            Logger.error("DiscoveryStore", "Fail to save hash services pair into database", null);
        }
    }

    /**
     * Null input gives null. Otherwise it returns a new list of the services the device's filter
     * mask accepts, in input order, the same rule merge2 applies for the cache.
     */
    public static List<Explorer> filterServices(List<Explorer> list, Device device) {
        if (list == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        int filterMask = DeviceUtils.filterMask(device);
        for (Explorer explorer : list) {
            if (DeviceUtils.matches(explorer, filterMask)) {
                arrayList.add(explorer);
            }
        }
        return arrayList;
    }

    /**
     * Returns the first 10 characters of the hash of the sorted list's toString, or the whole hash
     * when it is shorter. A null or empty list returns HashUtils.hash of the empty string without
     * truncation.
     */
    public static String computeHash(List<Explorer> list) {
        if (list != null && !list.isEmpty()) {
            Collections.sort(list, SERVICE_ORDER);
            String hash = HashUtils.hash(list.toString());
            int length = hash.length();
            return hash.substring(0, length > 10 ? 10 : length);
        }
        return HashUtils.hash("");
    }

    /**
     * Null or empty ids are refused. An unknown device gets a new entry holding this service
     * and returns true; a known one returns addDevice's result.
     */
    public synchronized boolean putService(Explorer explorer, Device device) {
        String str = device.uuid;
        if (StringUtil.isNullOrEmpty(explorer.name)) {
            Logger.debug("DiscoveryStore", "Empty service id from " + str + " is not supported", null);
            return false;
        }
        if (this.entryByDeviceId.containsKey(str)) {
            return this.entryByDeviceId.get(str).addDevice(explorer);
        }
        this.entryByDeviceId.put(str, new DeviceEntry(device, explorer));
        return true;
    }

    /**
     * The local id gets a freshly built local device instead of the stored entry. With z true a
     * disabled entry gives null; with z false the record is returned whatever the enabled state.
     */
    public synchronized Device getRecord(String str, boolean z) {
        DeviceEntry entry;
        if (StringUtil.isNullOrEmpty(str)) {
            return null;
        }
        if (str.equals(DeviceUtils.localId())) {
            return DeviceUtils.localDevice(true);
        }
        entry = getEntry(str);
        if (entry == null) {
            return null;
        }
        if (!z || entry.isEnabled()) {
            return entry.getRecord(z);
        }
        return null;
    }

    /**
     * Same rules as getRecord, applied to a map entry. A null entry or value, or a key rejected by
     * StringUtil.isNullOrEmpty, gives null.
     */
    public synchronized Device getRecordFromEntry(Map.Entry<String, DeviceEntry> entry, boolean z) {
        if (entry == null) {
            return null;
        }
        String str = entry.getKey();
        DeviceEntry entry2 = entry.getValue();
        if (StringUtil.isNullOrEmpty(str) || entry2 == null) {
            return null;
        }
        if (DeviceUtils.localId().equals(str)) {
            return DeviceUtils.localDevice(true);
        }
        if (!z || entry2.isEnabled()) {
            return entry2.getRecord(z);
        }
        return null;
    }

    public synchronized DeviceEntry getEntry(String str) {
        return this.entryByDeviceId.get(str);
    }

    /**
     * Returns null for an unknown or disabled device, or for a missing service. The store lock is
     * taken first and then the entry lock, the same order removeService uses.
     */
    public synchronized Explorer getService(String str, String str2) {
        DeviceEntry entry = getEntry(str);
        Explorer explorer;
        if (entry != null && entry.isEnabled()) {
            synchronized (entry) {
                explorer = entry.entries.get(str2);
            }
        } else {
            explorer = null;
        }
        return explorer;
    }

    /**
     * Asks the local entry seeded by the constructor for its services, passing true; that entry
     * must still be in the map.
     */
    public synchronized List<Explorer> getLocalServices() {
        return getEntry(DeviceUtils.localId()).getDiscoveredDevices(true);
    }

    /**
     * An unknown device gives an empty list rather than null, and the enabled state is not
     * checked, unlike in getService.
     */
    public synchronized List<Explorer> getServices(String str) {
        DeviceEntry entry = getEntry(str);
        if (entry == null) {
            return Collections.emptyList();
        }
        return entry.getAllDevices();
    }

    /**
     * Returns true only when the service was present and removed. The device entry stays even
     * after its last service is removed.
     */
    public synchronized boolean removeService(String str, String str2) {
        DeviceEntry entry = getEntry(str);
        boolean removed;
        if (entry == null) {
            return false;
        }
        synchronized (entry) {
            if (entry.entries.containsKey(str2)) {
                entry.entries.remove(str2);
                removed = true;
            } else {
                removed = false;
            }
        }
        return removed;
    }
}
