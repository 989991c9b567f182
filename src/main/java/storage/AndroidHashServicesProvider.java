package storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.storage.DatabaseAccess;

import data.LocalDatabase;

import platform.core.PlatformService;
import services.HashServicesStore;

import java.util.Map;

/**
 * The hash-services store: table hashservices(hash unique, services blob) maps a peer's services
 * hash to its serialized services, so a peer advertising a known hash needs no service exchange.
 */
public class AndroidHashServicesProvider extends DatabaseAccess implements HashServicesStore, PlatformService, LocalDatabase {
    public AndroidHashServicesProvider(Context context) {
        super(context, "hashservices.db", 1);
    }

    public synchronized void start() {
        if (database == null) {
            database = getWritableDatabase();
        }
    }

    /** Makes the store the platform's hash-services service. */
    public void registerIn(Map services) {
        services.put(HashServicesStore.class, this);
    }

    @Override
    public void initialize() {
        start();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS hashservices (hash TEXT UNIQUE NOT NULL, services BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS hashservices");
        onCreate(db);
    }

    @Override
    public PlatformService orNull() {
        return this;
    }
}
