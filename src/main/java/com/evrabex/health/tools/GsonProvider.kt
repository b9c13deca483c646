package com.evrabex.health.tools

import com.google.gson.Gson

val GSON = Gson()
fun getGson() = GSON

fun toJson2(obj: Any): String = GSON.toJson(obj)
