/*
 * Extension functions on MMKV that build read/write property delegates, so a property declared
 * with `by mmkv.intProperty()` reads and writes one MMKV entry on every access and keeps no copy
 * in memory. Each delegate uses the given key, or the Kotlin property name when the key is null,
 * and yields the supplied default when no entry exists.
 */
package com.evrabex.health.mmkv

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Unlike intProperty and stringProperty, key and default have no default arguments here, so
 * callers must pass both, though key may still be null.
 */
fun MMKV.booleanProperty(key: String?, default: Boolean) = object : ReadWriteProperty<Any, Boolean> {
    override fun getValue(thisRef: Any, property: KProperty<*>): Boolean {
        return decodeBool(key ?: property.name, default)
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
        // The key is resolved on each call, so when key is null, renaming the property also
        // changes which stored entry is used.
        encode(key ?: property.name, value)
    }
}

fun MMKV.intProperty(
    key: String? = null,
    default: Int = 0
) = object : ReadWriteProperty<Any, Int> {
    override fun getValue(thisRef: Any, property: KProperty<*>): Int {
        return decodeInt(key ?: property.name, default)
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) {
        encode(key ?: property.name, value)
    }
}

/**
 * Like booleanProperty, both arguments are required here.
 */
fun MMKV.longProperty(key: String?, default: Long) = object : ReadWriteProperty<Any, Long> {
    override fun getValue(thisRef: Any, property: KProperty<*>): Long {
        return decodeLong(key ?: property.name, default)
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Long) {
        encode(key ?: property.name, value)
    }
}

fun MMKV.stringProperty(
    key: String? = null,
    default: String? = null
) = object : ReadWriteProperty<Any, String?> {
    override fun getValue(thisRef: Any, property: KProperty<*>): String? {
        return decodeString(key ?: property.name, default)
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: String?) {
        encode(key ?: property.name, value)
    }
}
