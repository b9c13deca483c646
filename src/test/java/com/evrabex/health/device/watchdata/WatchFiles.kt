package com.evrabex.health.device.watchdata

import app.device.protocol.DeviceDataManager
import watch.WatchHealthData
import watch.WatchLink
import java.io.File

/** The file layer (its own issue) as far as these tests need it: hands the phone the file the watch keeps. */
object WatchFiles {
    fun transfer(data: WatchHealthData, name: String, type: Int) {
        WatchLink.waitUntil { DeviceDataManager.getInstance().fileCallbacks.containsKey(name) }
        val file = File(WatchLink.context.filesDir, name).apply { writeBytes(data.files[name]!!) }
        DeviceDataManager.getInstance().fileCallbacks.remove(name)!!.onSuccess(type, file.path, "")
    }
}
