/*
 * Shares one Gson instance under several aliases. Every toJson variant serializes through it.
 */
package com.evrabex.health.tools

import com.google.gson.Gson

val GSON = Gson()
fun getGson() = GSON

fun toJson2(obj: Any): String = GSON.toJson(obj)
@get:JvmName("gson") val gson get() = GSON
fun Any.toJson() = toJson2(this)

object GsonProvider {
    fun gson() = GSON
    fun getGson() = GSON
    fun get() = GSON
    fun toJson(obj: Any) = toJson2(obj)
}
