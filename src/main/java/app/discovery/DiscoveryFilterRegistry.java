/*
 * Acts as a general two-slot holder whose untyped fields take a different meaning in each
 * constructor: a file channel and its lock for a cross-process lock, concurrent maps from
 * discovery filters to callback lists, a case-insensitive string settings map, user info with a
 * list of usernames, or a context with provider data. Each method casts first or second to the
 * type it expects, so it only works on an instance built by the matching constructor or factory.
 * Callback registration and removal synchronize on the map in first, so each lookup-then-update
 * step happens as one unit.
 */
package app.discovery;

import android.content.Context;
import android.util.Log;

import app.device.rpc.DeviceCallback;

import users.UserEntry;
import users.UserInfo;
import users.ValueSupplier;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

import filter.DiscoveryFilter;
import app.prefs2.Preferences;
import provider.ProviderCallback;
import provider.ProviderConfig;
import provider.ProviderData;
import util.DeviceUtil;
import util.Logger;

public class DiscoveryFilterRegistry implements ValueSupplier, Preferences {

    /**
     * Meaning depends on the constructor: a FileChannel, a filter-to-callbacks ConcurrentMap, a
     * UserInfo, a Context or a byte array read by toBytes.
     */
    public Object first;
    public Object second;

    public DiscoveryFilterRegistry(Object o1, Object o2) {
        first = o1;
        second = o2;
    }

    /**
     * Opens or creates the named file in the app's files directory and blocks in lock() until this
     * process holds an exclusive lock on it.
     */
    public static DiscoveryFilterRegistry acquire(final Context context, final String fileName) {
        FileChannel fileChannel = null;
        FileLock fileLock = null;
        try {
            final File file = new File(context.getFilesDir(), fileName);
            fileChannel = new RandomAccessFile(file, "rw").getChannel();
            fileLock = fileChannel.lock();
            return new DiscoveryFilterRegistry(fileChannel, fileLock);
        } catch (IOException | Error | OverlappingFileLockException ex) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", ex);
            try {
                // The lock is released before the channel is closed, and each cleanup failure is
                // ignored so the other step still runs.
                if (fileLock != null) {
                    fileLock.release();
                }
            } catch (final IOException ex2) {
            }
            try {
                if (fileChannel != null) {
                    fileChannel.close();
                }
            } catch (final IOException ex3) {
            }
            return null;
        }
    }

    // settings property
    @Override
    public boolean contains(final String s) {
        return ((TreeMap) second).containsKey(s);
    }

    @Override
    public Iterator keys() {
        return Collections.unmodifiableSet(((TreeMap) second).keySet()).iterator();
    }

    @Override
    public byte[] toBytes() {
        return (byte[]) first;
    }

    @Override
    public String getString(final String s) {
        // A missing key yields an empty string, not null; with the case-insensitive map, "Key" and
        // "key" find the same value.
        final Object value = ((TreeMap) second).get(s);
        return (value == null) ? "" : ((String) value);
    }

    // callback
    public void addFilter(DiscoveryFilter filter, DeviceCallback deviceCallback) {
        Logger.info("DiscoveryFilterRegistry", String.format("addFilter: %s, %s", new Object[] { filter, DeviceUtil.describeCallback(deviceCallback) }), null);
        // Locking the map makes the get-then-put atomic against other synchronized callers, so two
        // threads cannot each create a list for the same filter.
        synchronized ((ConcurrentMap) first) {
            List<DeviceCallback> callbackList = (List<DeviceCallback>) ((ConcurrentMap) first).get(filter);
            if (callbackList == null) {
                Logger.debug("DiscoveryFilterRegistry", String.format("addFilter: creating new list for %s", new Object[] { filter }), null);
                callbackList = new CopyOnWriteArrayList<DeviceCallback>();
                ((ConcurrentMap) first).put(filter, callbackList);
            }
            // Adding the same callback twice leaves a single copy in the list.
            if (!callbackList.contains(deviceCallback)) {
                callbackList.add(deviceCallback);
            }
            Logger.debug("DiscoveryFilterRegistry", String.format("addFilter: %s, adding %s, has %d", new Object[] { filter, DeviceUtil.describeCallback(deviceCallback), callbackList.size() }), null);
        }
    }
    public List getFilters(final DiscoveryFilter enduringDiscoveryFilter) {
        // Hands back the stored list itself; being copy-on-write, it can be iterated while
        // callbacks are added or removed.
        final List list = (List) ((ConcurrentMap) first).get(enduringDiscoveryFilter);
        return (list == null) ? Collections.emptyList() : list;
    }

    // settings property
    public void putString(final String s, final String s2) {
        ((TreeMap) second).put(s, s2);
    }
    // releases the cross-process lock
    public void releaseLock() {
        try {
            ((FileLock) second).release();
            ((FileChannel) first).close();
        } catch (IOException ex) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", ex);
        }
    }

    // returns true when no callbacks are left for the key
    public boolean removeCallback(final DiscoveryFilter key, final DeviceCallback value) {
        // Monitor is reentrant, so removeFilter can call this while already holding the same lock.
        synchronized (first) {
            final List<DeviceCallback> list = (List<DeviceCallback>) ((ConcurrentMap) first).get(key);
            if (list == null) {
                return true;
            }
            list.remove(value);
            Logger.debug("DiscoveryFilterRegistry", String.format("removeCallback: %s, removing %s, has %d", key, DeviceUtil.describeCallback(value), list.size()), null);
            // An emptied list is dropped from the map, so a later addFilter for this filter starts
            // a fresh list.
            if (list.isEmpty()) {
                ((ConcurrentMap) first).remove(key);
                Logger.debug("DiscoveryFilterRegistry", String.format("removeCallback, removed entry: %s", key), null);
                return true;
            }
            return false;
        }
    }

    public void removeFilter(final DiscoveryFilter filter, final DeviceCallback deviceCallback) {
        Logger.info("DiscoveryFilterRegistry", String.format("removeFilter: %s, %s", filter, DeviceUtil.describeCallback(deviceCallback)), null);
        synchronized ((ConcurrentMap) first) {
            if (this.removeCallback(filter, deviceCallback)) {
                ((ConcurrentMap) second).remove(filter);
            }
        }
    }

    @Override
    public Object getLatestEntries() {
        final UserInfo userInfo = (UserInfo) first;
        final List<String> consideredUsernames = (List<String>) second;
        final HashMap<String, UserEntry> reducedResults = new HashMap<String, UserEntry>();
        // Keeps only the newest entry per considered username: entries for one user with
        // timestamps 5 then 3 store the one with 5.
        for (final UserEntry newInfo : (Collection<UserEntry>) userInfo.entries.values()) {
            final String username = newInfo.user.name;
            if (consideredUsernames.contains(username)) {
                final UserEntry earlierInfo = reducedResults.get(username);
                // The -1 sentinel lets any first entry with timestamp 0 or more win; the strict
                // comparison keeps the earlier entry on equal timestamps.
                final long earlierTimestamp = (earlierInfo == null) ? -1L : earlierInfo.timestamp;
                if (earlierTimestamp < newInfo.timestamp) {
                    reducedResults.put(username, newInfo);
                }
            }
        }
        return reducedResults;
    }

    /**
     * Provider data receives this instance, so the provider state can reach the context stored in
     * first.
     */
    public DiscoveryFilterRegistry(final Context context, final ProviderConfig config, final ProviderCallback callback) {
        first = context;
        second = new ProviderData(this, config, callback);
    }

    public DiscoveryFilterRegistry(int type) {
        // Value 4 builds only the case-insensitive settings map used by contains, keys, getString
        // and putString, leaving first null; any other value builds the two concurrent maps.
        if (type != 4) {
            first = new ConcurrentHashMap<>();
            second = new ConcurrentHashMap<>();
        } else {
            this.second = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        }
    }

}
