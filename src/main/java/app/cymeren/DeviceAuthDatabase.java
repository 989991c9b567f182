/*
 * SQLite helper for the deviceAuthRecords table, which maps a text uuid key to a blob of auth data
 * in knownDeviceData.db at schema version 1. open closes any connection this helper holds and
 * stores a new writable one in the static database field, capped at 10 MiB, and sets opened; any
 * failure is only logged.
 */
package app.cymeren;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;


import util.Logger;

import platform.core.AuthDataStorageProvider;

public class DeviceAuthDatabase extends SQLiteOpenHelper implements AuthDataStorageProvider {

    /**
     * Static, so it is shared by every instance; the last successful open wins.
     */
    public static SQLiteDatabase database;
    public static boolean opened = false;

    public DeviceAuthDatabase(Context context) {
        super(context, "knownDeviceData.db", null, 1);
        // Every new helper resets the shared flag, even if another instance has opened the
        // database.
        opened = false;
    }

    public synchronized void open() {
        try {
            if (database != null) {
                // Closes what this helper holds before a new connection is taken.
                close();
            }
            database = getWritableDatabase();
            // 10485760 bytes is 10 × 1024 × 1024, i.e. 10 MiB.
            database.setMaximumSize(10485760L);
            opened = true;
        } catch (Exception ex) {
            Logger.error("AuthDataStorageProviderImpl", "Error occured attempting to open databse", ex);
        }

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE deviceAuthRecords( uuid TEXT PRIMARY KEY,authdata BLOB )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any schema version change drops all stored records and recreates an empty table.
        db.execSQL("DROP TABLE IF EXISTS deviceAuthRecords");
        db.execSQL("CREATE TABLE deviceAuthRecords( uuid TEXT PRIMARY KEY,authdata BLOB )");
    }
}
