/*
 * Reads and writes typed settings in the private preferences file app_prefs, choosing the getter
 * or setter by the runtime type of the default or value.
 */
package storage

import android.content.Context
import kv.KvStoreHolder
import kv.KvStore

/** Settings in SharedPreferences, used when MMKV's native library can't be loaded. */
class FallbackStore : KvStore {
    /**
     * lazy opens the file on first use, so KvStoreHolder.context must be set before any get or
     * put.
     */
    private val prefs by lazy { KvStoreHolder.context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE) }

    /**
     * Other types take the string branch, so get("k", 0) reads an Int while a null default reads a
     * String.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: String, default: T): T = when (default) {
        is Boolean -> prefs.getBoolean(key, default)
        is Int -> prefs.getInt(key, default)
        is Long -> prefs.getLong(key, default)
        is Float -> prefs.getFloat(key, default)
        else -> prefs.getString(key, default as String?)
    } as T

    override fun <T> put(key: String, value: T) {
        prefs.edit().apply {
            when (value) {
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                else -> putString(key, value as String?)
            }
        }.apply()
    }
}
