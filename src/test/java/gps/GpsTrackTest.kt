package gps

import android.os.Looper
import app.health.store.HiHealthDataStore
import codec.HexUtil
import com.evrabex.health.device.watchdata.item
import com.altania.iwear.HiHealthKitApi
import com.evrabex.health.device.hw.HwKit
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import transfer.TransferFileManager
import watch.SimulatedWatch
import watch.WatchLink
import watch.WatchRecords
import wear.tlv.WorkoutRecordManager
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GpsTrackTest {
    private lateinit var watch: SimulatedWatch
    private lateinit var records: WatchRecords
    private var answer: Pair<Int, Any?>? = null

    @Before
    fun setUp() {
        WatchLink.reset()
        GpsManager.instance = null
        HwKit.bind()
        watch = SimulatedWatch.place("HUAWEI WATCH 3-0C3", "A4:C1:38:00:00:39", 57)
        records = WatchRecords.install(watch)
        WatchLink.add(watch)
    }

    private fun query(from: Long, to: Long) = HiHealthDataStore.query(WatchLink.context, watch.mac,
        item("getGpsData", """{"type":0,"startTime":$from,"endTime":$to}""")) { code, data -> answer = code to data }

    @Test
    fun tracksOfTheWorkoutsInTheRangeAreFetched() {
        records.workouts.add(WatchRecords.Workout().apply {
            id = 3; start = 1_700_000_000
            track = arrayOf(intArrayOf(1_700_000_010, 39_904_200, 116_407_400), intArrayOf(1_700_000_020, 39_904_300, 116_407_500))
        })
        records.workouts.add(WatchRecords.Workout().apply { id = 4; start = 1_700_000_500 })
        query(1_699_999_000, 1_700_001_000)
        WatchLink.waitUntil { answer != null }

        assertEquals(0, answer!!.first)
        val tracks = JSONArray(answer!!.second.toString())
        assertEquals(1, tracks.length())
        assertEquals(3, tracks.getJSONObject(0).getInt("workoutRecordId"))
        assertEquals(39.9043, tracks.getJSONObject(0).getJSONArray("points").getJSONObject(1).getDouble("latitude"), 1e-9)
    }

    @Test
    fun noWorkoutsMeansNoGpsDataAndNoAnswerTimesOutAfter30s() {
        query(1_699_999_000, 1_700_001_000)
        WatchLink.waitUntil { answer != null }
        assertEquals(0 to "no gps data", answer)

        answer = null
        watch.on(23, 7, null)
        query(1_699_999_000, 1_700_001_000)
        WatchLink.waitUntil { GpsManager.getInstance().callback != null }
        shadowOf(GpsManager.getInstance().handlerThread.looper).idleFor(Duration.ofSeconds(29))
        assertEquals(null, answer)
        shadowOf(GpsManager.getInstance().handlerThread.looper).idleFor(Duration.ofSeconds(1))
        WatchLink.waitUntil { answer != null }
        assertEquals(9001 to "timeout", answer)
        WorkoutRecordManager.getInstance().cancelSyncTimers("data")
    }

    @Test
    fun aTrackThatComesAfterItsQueryWasEndedIsNotTheNextQuerysAnswer() {
        records.workouts.add(WatchRecords.Workout().apply { id = 3; start = 1_700_000_000 })
        watch.on(44, 2, null)
        query(1_699_999_000, 1_700_001_000)
        WatchLink.waitUntil { watch.lastSent(44, 2) != null }
        query(1_699_999_000, 1_700_001_000)
        WatchLink.waitUntil { answer != null }
        assertEquals(9003 to "BUSY_ERROR", answer)
        WatchLink.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); answer!!.first == 9001 }

        answer = null
        watch.on(23, 7, null)
        query(1_699_999_000, 1_700_001_000)
        WatchLink.waitUntil { GpsManager.getInstance().callback != null }
        watch.reply(44, 2, HexUtil.encodeTlv(1, HexUtil.intToShortHex(3))) // the first query's track, late
        WatchLink.settle()
        assertEquals(null, answer)
        WorkoutRecordManager.getInstance().cancelSyncTimers("data")
    }

    @Test
    fun theWatchsGpsPushReachesTheKitSubscriber() {
        val reports = mutableListOf<Pair<Int, Any?>>()
        HiHealthKitApi.getInstance(WatchLink.context).setApi("gpsDataReport", "{}") { code, data -> reports.add(code to data) }
        WatchLink.waitUntil { app.wear.CallbackUtil.callbackMap.keys.any { it.firstLabel == "gpsDataReport" } }
        val fix = HexUtil.encodeTlv(1, "01") + HexUtil.encodeTlv(3, java.lang.Long.toHexString(java.lang.Double.doubleToLongBits(39.9042)).uppercase()) +
            HexUtil.encodeTlv(4, java.lang.Long.toHexString(java.lang.Double.doubleToLongBits(116.4074)).uppercase())
        watch.reply(52, 1, HexUtil.encodeTlv(1, "02") + HexUtil.encodeTlv(2, "0001") + HexUtil.encodeTlv(3, HexUtil.stringToHex("td.device.location")) +
            HexUtil.encodeTlv(4, HexUtil.stringToHex("td.app.location")) + HexUtil.encodeTlv(7, "02$fix"))
        WatchLink.waitUntil { reports.isNotEmpty() }

        assertEquals(100000, reports[0].first)
        val gps = JSONObject(reports[0].second.toString())
        assertEquals(1, gps.getInt("fixMode"))
        assertEquals(39.9042, gps.getDouble("latitude"), 1e-9)
        assertEquals(116.4074, gps.getDouble("longitude"), 1e-9)
    }
}
