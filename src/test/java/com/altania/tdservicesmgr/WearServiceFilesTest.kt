package com.altania.tdservicesmgr

import com.altania.tdcommonmodel.datatypes.TransferFileInfo
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import watch.SimulatedWatch
import watch.WatchHealthData
import watch.WatchLink
import watch.WatchRecords
import wear.response.WearServiceManager
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WearServiceFilesTest {
    private val events = mutableListOf<String>()
    private fun event(text: String) { synchronized(events) { events.add(text) } }

    @Test
    fun theBoundServiceSendsAndFetchesFilesOfTheWatch() {
        WatchLink.reset()
        val watch = SimulatedWatch.place("HUAWEI WATCH 3-0C4", "A4:C1:38:00:00:33", 57)
        val records = WatchRecords.install(watch)
        val data = WatchHealthData(watch)
        WatchLink.add(watch)
        val service = WearServiceManager.getBoundService()
        val callback = object : IBaseCallback {
            override fun onResponse(code: Int, text: String?) = event("$code $text")
            override fun asBinder() = null
        }

        service.setAwFileCallback(callback)
        service.sendAWFilePath("/sdcard/asset.bin")
        val file = File(WatchLink.context.filesDir, "face.bin").apply { writeBytes(ByteArray(1500) { it.toByte() }) }
        service.startTransferFile(file.path, "", 30, object : IOTAResultAIDLCallback.Stub() {
            override fun onFileRespond(id: String?, result: Int) = event("sent $result")
            override fun onFileTransferState(id: String?, progress: Int) = Unit
            override fun onUpgradeFailed(id: String?, code: Int, message: String?) = event("failed $code")
        })
        WatchLink.waitUntil { "sent 1" in events }
        service.stopTransferFile(file.path, 30, callback)
        data.files["sleep.bin"] = byteArrayOf(1, 2, 3, 4)
        service.getFile(TransferFileInfo().apply { fileName = "sleep.bin" }, object : ITransferSleepAndDFXFileCallback.Stub() {
            override fun onProgress(percentage: Int, message: String?) = Unit
            override fun onSuccess(type: Int, path: String, state: String?) = event("got $path")
            override fun onFailure(code: Int, message: String?) = event("failed $code")
        })
        WatchLink.waitUntil { events.any { it.startsWith("got") } }

        assertEquals(listOf("0 /sdcard/asset.bin", "sent 1", "0 stop"), events.take(3))
        assertArrayEquals(file.readBytes(), records.files["face.bin"])
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), File(events.last().removePrefix("got ")).readBytes())
        assertTrue(events.none { it.startsWith("failed") })
    }
}
