package app.tallelix

import codec.HexUtil
import com.altania.iwear.HiHealthKitApi
import com.evrabex.health.device.hw.HwKit
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import util.DeviceConfigStorage
import watch.SimulatedWatch
import watch.WatchLink
import watch.WatchRecords
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileSendTest {
    private lateinit var records: WatchRecords
    private lateinit var watch: SimulatedWatch
    private val answers = mutableListOf<Pair<Int, Any?>>()

    @Before
    fun setUp() {
        WatchLink.reset()
        HwKit.bind()
        watch = SimulatedWatch.place("HUAWEI WATCH 3-0C2", "A4:C1:38:00:00:29", 57)
        records = WatchRecords.install(watch)
        WatchLink.add(watch)
    }

    private fun send(item: String, file: File, type: Int, cert: String = DeviceConfigStorage.computeFileHash(file.path)) {
        val params = JSONObject().put("filePath", file.path).put("fileType", type).put("fileName", file.name).put("fileCert", cert)
        HiHealthKitApi.getInstance(WatchLink.context).setApi(item, params.toString()) { code, data ->
            synchronized(answers) { answers.add(code to data) }
        }
    }

    private fun configFile(size: Int) = File(WatchLink.context.filesDir, "watch_config.json").apply { writeBytes(ByteArray(size) { (it % 97).toByte() }) }

    @Test
    fun configFileIsSentWithProgressUntilTheWatchHasIt() {
        val file = configFile(2500)
        send("configSendFile", file, 3)
        WatchLink.waitUntil { answers.any { it.first == 0 } }

        assertArrayEquals(file.readBytes(), records.files["watch_config.json"])
        val progress = answers.filter { it.first == 300000 }.map { JSONObject(it.second.toString()).getInt("progress") }
        assertEquals(100, progress.last())
        assertTrue(progress.size >= 2)
        assertEquals(0 to "SUCCESS", answers.last())
    }

    @Test
    fun fileChecksComeFirst() {
        send("configSendFile", File(WatchLink.context.filesDir, "none.json"), 3, "00")
        send("configSendFile", configFile(10), 3, "00")
        send("fileSendFile", configFile(10), 3)
        WatchLink.waitUntil { answers.size == 3 }

        assertEquals(listOf(144001, 9002, 1003), answers.map { it.first })
        assertTrue(records.files.isEmpty())
    }

    @Test
    fun fileTypeSevenGoesWithThePackageInfo() {
        send("fileSendFile", configFile(10), 7)
        WatchLink.waitUntil { answers.any { it.first == 0 } }

        assertEquals(10, records.files["watch_config.json"]!!.size)
        val announced = watch.lastSent(40, 2)
        listOf("com.altania.wear.p2p", "com.huawei.harmonyos.foundation").forEach { assertTrue(announced.contains(HexUtil.stringToHex(it))) }
    }
}
