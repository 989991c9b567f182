package kv

import android.annotation.SuppressLint
import android.content.Context

/** The store the settings live in, chosen when the app starts, and the app context. */
@SuppressLint("StaticFieldLeak")
object KvStoreHolder {
    lateinit var store: KvStore
    lateinit var context: Context
}
