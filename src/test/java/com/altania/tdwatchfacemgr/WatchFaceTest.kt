package com.altania.tdwatchfacemgr

import android.content.Intent
import android.net.Uri
import com.altania.wear.IWatchFaceFileTransfer
import com.altania.wear.IWatchFaceResultAIDLCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import watch.SimulatedWatch
import watch.WatchLink
import watch.WatchRecords
import watchface.album.WatchFaceAlbumManager
import com.altania.tddeviceconfigmgr.TdDeviceConfigManager
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class WatchFaceTest {
    private lateinit var records: WatchRecords
    private lateinit var watch: SimulatedWatch
    private var failure: String? = null
    private val events = mutableListOf<String>()
    private lateinit var service: IWatchFaceFileTransfer

    @Before
    fun setUp() {
        WatchLink.reset()
        watch = SimulatedWatch.place("HUAWEI WATCH 3-0C7", "A4:C1:38:00:00:79", 57)
        records = WatchRecords.install(watch)
        WatchLink.add(watch)
        service = Robolectric.setupService(WatchFaceService::class.java).onBind(Intent()) as IWatchFaceFileTransfer
        service.registerListener(object : IWatchFaceResultAIDLCallback.Stub() {
            override fun onFileRespond(errorCode: Int) { events.add("respond $errorCode") }
            override fun onFileTransferState(fileState: Int) { events.add("progress $fileState") }
            override fun onResult(callbackType: Int, result: String?) { events.add("result $callbackType") }
            override fun onUpgradeFailed(errorCode: Int, errorMessage: String?) { events.add("failed $errorCode"); failure = errorMessage }
            override fun asBinder() = this
        })
    }

    private fun transfer(id: String = "face1"): File {
        val file = File(WatchLink.context.cacheDir, "face.bin").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
        service.transferWatchFaceFile(id, Uri.fromFile(file))
        return file
    }

    @Test
    fun aFaceIsTransferredAndSetAsDefault() {
        val file = transfer()
        WatchLink.waitUntil { events.any { it.startsWith("result") } }

        assertEquals(file.readBytes().toList(), records.files["000000001_1.0.0"]!!.toList())
        assertEquals("000000001_1.0.0", records.defaultFace)
        assertEquals(listOf("progress 100", "respond 1", "result 100000"), events.filter { it != "progress 34" && it != "progress 68" })
    }

    @Test
    fun theWatchsRefusalsAreNamed() {
        for (error in listOf(140004, 140009, 141001, 1)) {
            records.fileError = error
            transfer()
            WatchLink.waitUntil { events.size == listOf(140004, 140009, 141001, 1).indexOf(error) + 1 }
        }
        TdDeviceConfigManager.getInstance().disconnectDevice(watch.mac)
        WatchLink.waitUntil { WatchLink.states.last().deviceConnectState == 3 }
        WatchLink.settle()
        transfer()

        assertEquals(listOf("failed -3", "failed 140009", "failed -5", "failed -2", "failed -2"), events)
        assertEquals("no hava connect device", failure)
        assertTrue(records.files.isEmpty())
    }

    @Test
    fun anAlbumPhotoIsSentToTheWatchUnlessOverTheSizeLimit() {
        val answers = mutableListOf<Pair<Int, Any?>>()
        val album = WatchFaceAlbumManager.getInstance()
        album.sendPicToDevice(ByteArray(102401)) { code, data -> answers.add(code to data) }
        val photo = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(454, 454, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        album.sendPicToDevice(photo) { code, data -> answers.add(code to data) }
        WatchLink.waitUntil { answers.size == 2 }

        assertEquals(listOf(2 to "data content length is error", 0 to "success"), answers)
        assertEquals(photo.toList(), records.files[records.album.single()]!!.toList())
    }
}
