package com.evrabex.health.device.hw

import android.os.Looper
import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import app.stress.StressManager
import codec.HexUtil
import com.altania.tdcoresleepmgr.TdCoreSleepManager
import com.evrabex.health.Backend
import com.evrabex.health.postAs
import com.evrabex.health.signIn
import dfx.DataQueryManager
import dfx.DeviceDfxManager
import kotlinx.coroutines.test.runTest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tlv.TlvItem
import tlv.TlvParser
import watch.SimulatedWatch
import watch.WatchHealthData
import watch.WatchLink
import watch.WatchRecords
import java.nio.ByteBuffer
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class HwSyncTest {
    private val context get() = WatchLink.context

    @Before
    fun setUp() {
        Backend.start()
        WatchLink.reset()
        TdCoreSleepManager.instance = null
        TdCoreSleepManager.coreSleepResultCallback = null
        DeviceDfxManager.sInstance = null
        StressManager.sInstance = null
        DataQueryManager.instance = null
        DataQueryManager.pendingCallback = null
        HwKit.bind()
        startWorkManager()
    }

    @After
    fun tearDown() {
        WorkManager.getInstance(context).cancelAllWork()
        WorkManagerImpl.setDelegate(null)
        Backend.stop()
    }

    /**
     * WorkManager as the app starts it, its factory running the enqueued sync with the worker's delays on a
     * test clock; the work the hub's connection broadcast enqueued, once finished, and the main looper meanwhile.
     */
    private fun startWorkManager() {
        val factory = object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, params: WorkerParameters) = object : Worker(appContext, params) {
                override fun doWork(): Result {
                    var result: Result? = null
                    runTest { result = DeviceHwSyncWorker(appContext, params).doWork() }
                    return result!!
                }
            }
        }
        WorkManagerImpl.setDelegate(WorkManagerImpl(context, Configuration.Builder().setWorkerFactory(factory).build()))
    }

    private fun syncedWork(): WorkInfo {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            val info = WorkManager.getInstance(context).getWorkInfosForUniqueWork("DeviceHwSyncWorker").get().singleOrNull()
            if (info?.state?.isFinished == true) return info
            check(System.currentTimeMillis() < end) { "sync not done within 20 s" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun aConnectedH3Y10WatchIsSyncedAndTheServerHoldsEachKind() {
        val user = signIn("13800001701")
        val watch = SimulatedWatch.place("HUAWEI WATCH H3Y10-0A1", "A4:C1:38:00:17:01", 57)
        val data = WatchHealthData(watch)
        val records = WatchRecords.install(watch)
        val now = System.currentTimeMillis() / 1000
        val minute = now / 60 * 60 - 7200
        data.sample(minute, 1, 120).sample(minute, 7, 72).sample(minute, 8, 97)
        data.record(5000, now - 3600, 300, 1, 90)
        // a night from yesterday 23:00: 4 minutes (wake, light, deep, rem; curve codes 2 0 1 3) in the day 20:00–20:00 that ends today
        val night = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1); set(Calendar.HOUR_OF_DAY, 23); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0) }.timeInMillis / 1000
        val sleepState = ByteBuffer.allocate(9).putInt(night.toInt()).putInt(night.toInt() + 240).put(0).array()
        records.workouts.add(WatchRecords.Workout().apply {
            id = 3; start = (now - 10_800).toInt(); seconds = 1800; distance = 5000; calories = 320; heartRates = intArrayOf(90, 120)
        })
        data.files += mapOf("sleep_state.bin" to sleepState, "sleep_data.bin" to byteArrayOf(4, 1, 3, 2))
        data.fileTimes += mapOf("sleep_state.bin" to night, "sleep_data.bin" to night)
        WatchLink.add(watch)

        val work = syncedWork()
        assertEquals(WorkInfo.State.SUCCEEDED, work.state)
        // core sleep switched on by the connection's default settings and again by the sync (HwSwitchManager)
        assertEquals(2, watch.received.count { it[0] == 7.toByte() && it[1] == 22.toByte() })
        assertEquals("010101", watch.settings["7.22"])
        val measures = Backend.server.stored("measure:" + user.uid).groupBy { it["measureItemType"] }
        assertEquals(listOf(120.0, 72.0, 97.0), listOf("sport", "heartRate", "spo2h").map { (measures[it]!!.single()["value1"] as Number).toDouble() })
        assertEquals(1, measures["stress"]!!.size)
        assertEquals("2013", measures["sleepStandard"]!!.single()["object1"].toString().substringAfter("sleepLine\":\"").substringBefore("\""))
        val workout = JSONObject(measures["sportSingle"]!!.single()["object1"].toString()).getJSONObject("data_workout_list")
        assertEquals(3, workout.getInt("workoutRecordId"))
        assertEquals(3, workout.getJSONArray("workoutDetailsParam").getJSONObject(0).getJSONObject("frameHeader").getInt("workoutId"))
        val details = workout.getJSONArray("workoutDetailsParam").getJSONObject(0).getJSONArray("listData")
        assertEquals(listOf(90, 120), (0 until details.length()).map { details.getJSONObject(it).getInt("heartRate") })
        // sleep asked day by day (20:00–20:00) for 6 days, workouts for the last 7 days
        assertEquals(6, watch.received.count { it[0] == 44.toByte() && HexUtil.bytesToHex(it).contains(HexUtil.stringToHex("sleep_state.bin")) })
        val workouts = TlvParser().parse(null, watch.lastSent(23, 7)).tlvList.filterIsInstance<TlvItem>()
        fun at(tag: Int) = HexUtil.hexToLong(workouts.first { it.tagNumber == tag }.value)
        assertEquals(7 * 86400L, at(4) - at(3))
    }

    @Test
    fun theServersSyncTimesNarrowTheSleepDaysAndTheWorkoutRange() {
        val user = signIn("13800001702")
        val watch = SimulatedWatch.place("HUAWEI WATCH GT 2-0A2", "A4:C1:38:00:17:02", 57)
        WatchHealthData(watch)
        WatchRecords.install(watch)
        // sleep uploaded up to 2 days and an hour before today's 20:00 (3 days of 20:00–20:00), workouts up to a day ago
        val sleptUntil = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 20); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
            .timeInMillis - (2 * 24 + 1) * 3_600_000L
        val workedUntil = System.currentTimeMillis() / 1000 * 1000 - 86_400_000L
        postAs(user, "/measure/uploadBatch", """{"uid":"${user.uid}","measureItemType":"sleepStandard","measureDataList":[{"recordTime":$sleptUntil}]}""")
        postAs(user, "/measure/uploadBatch", """{"uid":"${user.uid}","measureItemType":"sportSingle","measureDataList":[{"recordTime":$workedUntil}]}""")

        WatchLink.add(watch)
        assertEquals(WorkInfo.State.SUCCEEDED, syncedWork().state)
        assertEquals(3, watch.received.count { it[0] == 44.toByte() && HexUtil.bytesToHex(it).contains(HexUtil.stringToHex("sleep_state.bin")) })
        val workouts = TlvParser().parse(null, watch.lastSent(23, 7)).tlvList.filterIsInstance<TlvItem>()
        assertEquals(workedUntil / 1000, HexUtil.hexToLong(workouts.first { it.tagNumber == 3 }.value))
    }
}
