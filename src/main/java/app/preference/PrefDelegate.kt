package app.preference

import kv.KvStoreHolder
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A setting kept under [key] in the app's key-value store; reads [default] until it is written. */
class PrefDelegate<T>(private val key: String, private val default: T) : ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = KvStoreHolder.store.get(key, default)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = KvStoreHolder.store.put(key, value)
}
