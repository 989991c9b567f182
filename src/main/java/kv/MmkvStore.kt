/*
 * Stores the settings in MMKV and picks the typed MMKV call from the runtime type of the value or
 * the default.
 */
package kv

import com.tencent.mmkv.MMKV

/** Settings in MMKV's default instance (MMKV.initialize must have run). */
class MmkvStore : KvStore {
    private val mmkv: MMKV = MMKV.defaultMMKV()

    /**
     * The runtime type of the default picks the decode call, so the default must have the type the
     * key was stored with. Any other default, null included, is read through the String call.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: String, default: T): T = when (default) {
        is Boolean -> mmkv.decodeBool(key, default)
        is Int -> mmkv.decodeInt(key, default)
        is Long -> mmkv.decodeLong(key, default)
        is Float -> mmkv.decodeFloat(key, default)
        else -> mmkv.decodeString(key, default as String?)
    } as T

    /**
     * A value that is not a Boolean, Int, Long or Float is cast to String?, so a null value goes
     * through the String call.
     */
    override fun <T> put(key: String, value: T) {
        when (value) {
            is Boolean -> mmkv.encode(key, value)
            is Int -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            is Float -> mmkv.encode(key, value)
            else -> mmkv.encode(key, value as String?)
        }
    }
}
