package com.evrabex.health.device.watchdata

import com.altania.iwear.listener.ResultCallback
import watch.WatchLink

/** A kit set/query parameter naming the item and its value. */
fun item(name: String, value: String = "{}") = """{"item":"$name","value":$value}"""

/** Makes a kit call and waits for [count] answers (code, data). */
fun answers(count: Int, block: (ResultCallback) -> Unit): List<Pair<Int, Any?>> {
    val all = mutableListOf<Pair<Int, Any?>>()
    block { code, data -> all.add(code to data) }
    WatchLink.waitUntil { all.size >= count }
    return all
}
