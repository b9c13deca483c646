package com.evrabex.health.device.watchdata

import app.health.store.HiHealthDataStore
import com.evrabex.health.device.hw.HwKit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import watch.SimulatedWatch
import watch.WatchHealthData
import watch.WatchLink
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SensorFilesTest {
    private val context get() = WatchLink.context
    private val now = System.currentTimeMillis() / 1000

    @Before
    fun setUp() {
        WatchLink.reset()
        HwKit.bind()
    }

    private fun request(fileType: Int, start: Long, filePath: Boolean = false, newMethod: Boolean = false) =
        item("requestSensorFile", """{"fileType":$fileType,"startTime":$start,"endTime":$now,"isFilePath":$filePath,"isNewMethod":$newMethod}""")

    /** Asks for a file of the last hour (the watch makes and sends it) and gives the answers up to the last. */
    private fun fetch(watch: SimulatedWatch, fileType: Int, filePath: Boolean = false, newMethod: Boolean = false): List<Pair<Int, Any?>> {
        val all = mutableListOf<Pair<Int, Any?>>()
        HiHealthDataStore.query(context, watch.mac, request(fileType, now - 3600, filePath, newMethod)) { code, text -> all.add(code to text) }
        WatchLink.waitUntil { all.isNotEmpty() }
        WatchLink.waitUntil { all.last().first == (if (filePath) 100000 else 200000) }
        assertEquals(0, all[0].first)
        return all
    }

    private fun pages(answers: List<Pair<Int, Any?>>, key: String) =
        answers.filter { it.first == 100000 }.map { JSONObject(it.second.toString()).getJSONArray(key) }

    @Test
    fun sensorAndHealthRecordsComeFromTheWatchsFilesInPagesOfTen() {
        val watch = SimulatedWatch.place("HUAWEI WATCH 3-0B2", "A4:C1:38:00:18:41", 57)
        val data = WatchHealthData(watch)
        repeat(12) { data.record(900254, now - 600 + it, 10L + it, -20, 981, 11, -21, 980) }
        data.record(900255, now - 300, 5000, 6000, 7000)
        data.record(700017, now - 200, 700017237, 128, 700017288, 72)
        data.record(700019, now - 100, 121, 79, 66)
        WatchLink.add(watch)

        assertEquals(2, HwKit.call { HiHealthDataStore.query(context, watch.mac, request(900254, now - 31 * 86400), it) }.first)

        val acc = fetch(watch, 900254)
        assertEquals("finished", acc.last().second)
        val accPages = pages(acc, "accDatas")
        assertEquals(listOf(10, 2), accPages.map { it.length() })
        val first = accPages[0].getJSONObject(0)
        assertEquals(now - 600, first.getLong("time"))
        assertEquals(listOf(10, -20, 981), first.getJSONArray("records").getJSONObject(0).let { s -> listOf("x", "y", "z").map { s.getInt(it) } })
        assertEquals(21, accPages[1].getJSONObject(1).getJSONArray("records").getJSONObject(0).getInt("x"))

        val ppg = pages(fetch(watch, 900255), "ppgDatas")[0].getJSONObject(0).getJSONArray("records").getJSONObject(0)
        assertEquals(listOf(5000, 6000, 7000), listOf("red", "ir", "green2").map { ppg.getInt(it) })
        val ppg46 = pages(fetch(watch, 900255, newMethod = true), "ppgDatas")[0].getJSONObject(0)
        assertEquals(listOf(5000, 15), listOf(ppg46.getJSONArray("records").getJSONObject(0).getInt("red"), ppg46.getJSONArray("records").length()))
        val check = pages(fetch(watch, 700017), "HealthCheckDatas")[0].getJSONObject(0)
        assertEquals(128 to 72, check.getInt("systolicPressure") to check.getInt("bpheartRate"))
        val bp = pages(fetch(watch, 700019), "BPReportDatas")[0].getJSONObject(0).getJSONArray("detail").getJSONObject(0)
        assertEquals(listOf(121, 79, 66), listOf("systolic", "diastolic", "heartRate").map { bp.getInt(it) })

        val path = JSONObject(fetch(watch, 900254, filePath = true).last().second.toString())
        assertTrue(path.getString("filePath").endsWith("wearable/SDKData/td_sensor_acc_data.bin"))
        assertEquals(12 * 338 + 64, File(path.getString("filePath")).length())
    }
}
