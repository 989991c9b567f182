/*
 * Trims discovery state in two passes each time it runs. First, it holds the DiscoveryStore
 * monitor, which the store's synchronized methods also use, and drops every disabled device entry,
 * but only once the map holds more than 300 entries. Second, it finds the hash-services provider
 * through PlatformManager and counts the rows of the hashservices table inside a transaction. When
 * there are more than 2000 rows it calls the provider's onUpgrade(database, 1, 1). A null manager
 * or provider ends the run quietly.
 */
package app.discovery;

import android.database.Cursor;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import util.Logger;
import platform.core.PlatformManager;
import platform.core.PlatformService;
import services.HashServicesStore;
import storage.AndroidHashServicesProvider;

public class CachePurgeTask implements Runnable {
    public final DiscoveryStore store;

    public CachePurgeTask(DiscoveryStore discoveryStore) {
        this.store = discoveryStore;
    }

    @Override
    public void run() {
        DiscoveryStore discoveryStore = this.store;
        Objects.requireNonNull(discoveryStore);
        synchronized (discoveryStore) {
            // At 300 entries or fewer nothing is removed, even when some are disabled.
            if (discoveryStore.entryByDeviceId.size() > 300) {
                Iterator<Map.Entry<String, DeviceEntry>> it = discoveryStore.entryByDeviceId.entrySet().iterator();
                while (it.hasNext()) {
                    DeviceEntry value = it.next().getValue();
                    if (value != null && !value.isEnabled()) {
                        // Removing through the iterator keeps the HashMap from throwing
                        // ConcurrentModificationException during the loop.
                        it.remove();
                    }
                }
            }
        }
        Objects.requireNonNull(this.store);
        PlatformManager platformManager = PlatformManager.getInstance();
        if (platformManager != null) {
            PlatformService platformService = platformManager.getService(HashServicesStore.class).orNull();
            if (platformService != null) {
                // The service registered for HashServicesStore must be an AndroidHashServicesProvider,
                // or the cast throws.
                AndroidHashServicesProvider androidHashServicesProvider = (AndroidHashServicesProvider) platformService;
                // The logged message treats a null database as a provider that has not been
                // started, so the table is left alone.
                if (androidHashServicesProvider.database == null) {
                    Logger.error("AndroidHashServicesProvider", "Need to start the hash services provider first", null);
                } else {
                    androidHashServicesProvider.database.beginTransaction();
                    Cursor cursor = null;
                    try {
                        cursor = androidHashServicesProvider.database.query("hashservices", new String[]{"hash"}, null, null, null, null, null);
                        Logger.info("AndroidHashServicesProvider", "count of database=" + cursor.getCount(), null);
                        if (cursor.getCount() > 2000) {
                            androidHashServicesProvider.onUpgrade(androidHashServicesProvider.database, 1, 1);
                        }
                        // This is reached only when the count and any purge did not throw;
                        // otherwise endTransaction rolls the work back.
                        androidHashServicesProvider.database.setTransactionSuccessful();
                    } catch (Exception e) {
                        Logger.error("AndroidHashServicesProvider", "Fail to commit transaction to count and purge database", e);
                    } finally {
                        androidHashServicesProvider.database.endTransaction();
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }
        }
    }
}
