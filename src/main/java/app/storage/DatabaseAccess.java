package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * An SQLite store whose open database is kept in database.
 */
public abstract class DatabaseAccess extends SQLiteOpenHelper {
    public SQLiteDatabase database;

    public DatabaseAccess(Context context, String name, int version) {
        super(context, name, null, version);
    }
}
