package com.evrabex.health.device.watchdata

import app.health.store.HiHealthDataStore
import app.stress.PressureCalibrator
import app.stress.StressManager
import com.altania.iwear.HiHealthDataQuery
import com.evrabex.health.device.hw.HwKit
import dfx.DataQueryManager
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import watch.SimulatedWatch
import watch.WatchHealthData
import watch.WatchLink
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class StressTest {
    private val context get() = WatchLink.context
    private val start = 1_700_000_000L

    @Before
    fun setUp() {
        WatchLink.reset()
        StressManager.sInstance = null
        PressureCalibrator.instance = null
        DataQueryManager.instance = null
        DataQueryManager.pendingCallback = null
        HwKit.bind()
    }


    /** The watch's stress file: zipped records of timestamp, duration (u32), type, sqi (u8). */
    private fun stressFile(vararg records: Long): ByteArray {
        val body = ByteBuffer.allocate(records.size * 10)
        records.forEach { body.putInt(it.toInt()).putInt(300).put(1).put(90) }
        return ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { it.putNextEntry(ZipEntry("rrisqi.bin")); it.write(body.array()) }
        }.toByteArray()
    }

    @Test
    fun autoMonitorCalibrationAndHistoryGoThroughTheKit() {
        val watch = SimulatedWatch.place("HUAWEI WATCH 3-0B2", "A4:C1:38:00:18:31", 57).support(44, 1)
        val data = WatchHealthData(watch)
        WatchLink.add(watch)

        val on = HwKit.call { HiHealthDataStore.set(context, watch.mac, item("stressAutoMeasurementSwitch", """{"enable":true}"""), it) }
        assertEquals(0 to "SUCCESS", on)
        assertEquals("01010102013C", watch.lastSent(32, 9))

        val calibration = HwKit.call {
            HiHealthDataStore.set(context, watch.mac, item("stressCalibrate", """{"sourceData":[800,820],"targetData":[1,3],"score":60}"""), it)
        }
        val calibData = JSONArray(calibration.second.toString())
        assertEquals(19, calibData.length())
        assertEquals(60.0, calibData.getDouble(16), 0.0)
        assertEquals(815.0, calibData.getDouble(18), 0.0)

        val off = HwKit.call { HiHealthDataStore.set(context, watch.mac, item("stressAutoMeasurementSwitch", """{"enable":false,"calibData":$calibData}"""), it) }
        assertEquals(0, off.first)
        assertTrue(watch.lastSent(32, 9)!!.startsWith("010102" + "020100" + "0330"))

        data.files["rrisqi_data.bin"] = stressFile(start, start + 600)
        val query = HiHealthDataQuery().apply { setType(5000); setStartTime(start); setEndTime(start + 3600) }
        var history: Pair<Int, Any?>? = null
        HiHealthDataStore.execQuery(context, query, 0) { code, text -> history = code to text }
        WatchLink.waitUntil { history != null }
        val records = JSONArray(history!!.second.toString())
        assertEquals(listOf(start, start + 600), (0 until records.length()).map { records.getJSONObject(it).getLong("timestamp") })
        assertEquals(90, records.getJSONObject(0).getInt("sqi"))
    }

    @Test
    fun stressHistoryOfAWatchWithoutStressIsNotSupported() {
        val watch = SimulatedWatch.place("HUAWEI WATCH 3-0B2", "A4:C1:38:00:18:32", 57)
        WatchHealthData(watch)
        watch.commands[32]!!.remove(9)
        WatchLink.add(watch)
        val query = HiHealthDataQuery().apply { setType(5000); setStartTime(start); setEndTime(start + 3600) }
        assertEquals(1003, HwKit.call { HiHealthDataStore.execQuery(context, query, 0, it) }.first)
    }
}
