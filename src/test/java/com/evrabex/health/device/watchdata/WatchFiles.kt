package com.evrabex.health.device.watchdata

import app.device.protocol.DeviceDataManager
import com.altania.iwear.listener.ResultCallback
import watch.WatchHealthData
import watch.WatchLink
import java.io.File

/** The file layer (its own issue) as far as these tests need it: hands the phone the file the watch keeps. */
object WatchFiles {
    fun transfer(data: WatchHealthData, name: String, type: Int) {
        WatchLink.waitUntil { DeviceDataManager.getInstance().fileCallbacks.containsKey(name) && data.files.containsKey(name) }
        val file = File(WatchLink.context.filesDir, name).apply { writeBytes(data.files.remove(name)!!) }
        DeviceDataManager.getInstance().fileCallbacks.remove(name)!!.onSuccess(type, file.path, "")
    }
}

/** A kit set/query parameter naming the item and its value. */
fun item(name: String, value: String = "{}") = """{"item":"$name","value":$value}"""

/** Makes a kit call and waits for [count] answers (code, data). */
fun answers(count: Int, block: (ResultCallback) -> Unit): List<Pair<Int, Any?>> {
    val all = mutableListOf<Pair<Int, Any?>>()
    block { code, data -> all.add(code to data) }
    WatchLink.waitUntil { all.size >= count }
    return all
}
