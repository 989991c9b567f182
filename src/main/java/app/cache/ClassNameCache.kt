package app.cache

import kotlin.reflect.KClass
import java.util.concurrent.ConcurrentHashMap

/**
 * 功能：用 ConcurrentHashMap 缓存类类型 -> 类名字符串。
 * 成员：names 缓存 Map<KClass<*>, String>；classNameOf(c) 读取或计算并写入缓存。
 * 线程：底层为 ConcurrentHashMap，可多线程并发读写。
 * 依赖：Kotlin KClass / 反射（java.name）。
 */
object ClassNameCache {
    val names: MutableMap<KClass<*>, String> = ConcurrentHashMap()

    /**
     * Returns the JVM binary name. A nested class gives "Outer$Inner".
     */
    fun classNameOf(c: KClass<*>): String {
        return names.getOrPut(c) { c.java.name }
    }
}
