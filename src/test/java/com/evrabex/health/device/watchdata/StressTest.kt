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


    @Test
    fun autoMonitorCalibrationAndHistoryGoThroughTheKit() {
        val watch = SimulatedWatch.place("HUAWEI WATCH 3-0B2", "A4:C1:38:00:18:31", 57)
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
        assertEquals(2.0, calibData.getDouble(17), 0.0) // a new calibration (flag 2) with the user's score

        val off = HwKit.call { HiHealthDataStore.set(context, watch.mac, item("stressAutoMeasurementSwitch", """{"enable":false,"calibData":$calibData}"""), it) }
        assertEquals(0, off.first)
        assertTrue(watch.lastSent(32, 9)!!.startsWith("010102" + "020100" + "0330"))

        // the watch sends the stress records in the asked hour, not the one after it
        listOf(start, start + 600, start + 3700).forEach { data.record(5000, it, 300, 1, 90) }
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
