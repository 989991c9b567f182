package kv

/** A persistent key-value store for the app's settings; values are Boolean, Int, Long, Float or String. */
interface KvStore {
    fun <T> get(key: String, default: T): T
    fun <T> put(key: String, value: T)
}
