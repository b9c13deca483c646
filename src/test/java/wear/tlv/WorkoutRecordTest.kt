package wear.tlv

import app.health.store.HiHealthDataStore
import com.evrabex.health.device.hw.HwKit
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import watch.SimulatedWatch
import watch.WatchLink
import watch.WatchRecords

@RunWith(RobolectricTestRunner::class)
class WorkoutRecordTest {
    private lateinit var records: WatchRecords

    @Before
    fun setUp() {
        WatchLink.reset()
        HwKit.bind()
        val watch = SimulatedWatch.place("HUAWEI WATCH 3-0C1", "A4:C1:38:00:00:19", 57)
        records = WatchRecords.install(watch)
        records.workouts.add(WatchRecords.Workout().apply {
            id = 7; start = 1_700_000_000; seconds = 1800; distance = 5000; calories = 320
            heartRates = intArrayOf(90, 120, 135); paceSpeeds = intArrayOf(300, 310)
        })
        records.workouts.add(WatchRecords.Workout().apply { id = 8; start = 1_800_000_000 })
        WatchLink.add(watch)
    }

    @Test
    fun workoutsInTheRangeComeWithStatisticsAndPaces() {
        val (code, data) = HwKit.call { HiHealthDataStore.getWorkoutRecord(WatchLink.context, 1_699_990_000, 1_700_090_000, it) }

        assertEquals(0, code)
        val result = JSONObject(data.toString())
        assertEquals("getWorkoutRecordStatistic", result.getString("funcName"))
        val json = result.getJSONObject("value")
        val workout = JSONArray(json.getString("data_workout_list")).getJSONObject(0)
        assertEquals(1, JSONArray(json.getString("data_workout_list")).length())
        assertEquals(1800000L, workout.getLong("workoutRecordTotalTime"))
        assertEquals(320, workout.getInt("workoutRecordCalorie"))
        assertEquals(3, workout.getInt("recordCount"))
        val paces = JSONArray(json.getString("data_pace_list")).getJSONObject(0)
        assertEquals(7, paces.getInt("workoutRecordId"))
        assertEquals(listOf(300, 310), (0 until 2).map { paces.getJSONArray("paceMapList").getJSONObject(it).getInt("speed") })
    }

    @Test
    fun theDetailsComeInChunksOf200Samples() {
        records.workouts.add(WatchRecords.Workout().apply { id = 9; start = 1_700_100_000; heartRates = IntArray(250) { 60 + it % 100 } })
        val answers = mutableListOf<Pair<Int, Any?>>()
        HiHealthDataStore.query(WatchLink.context, "A4:C1:38:00:00:19", """{"item":"workoutDataDetail","value":{"code":"9","count":"1"}}""") { code, data ->
            synchronized(answers) { answers.add(code to data) }
        }
        WatchLink.waitUntil { synchronized(answers) { answers.any { it.first != 100000 } } }

        val chunks = answers.filter { it.first == 100000 }.map { JSONObject(it.second.toString()).getJSONArray("listData") }
        assertEquals(listOf(200, 50), chunks.map { it.length() })
        assertEquals(IntArray(250) { 60 + it % 100 }.toList(), chunks.flatMap { c -> (0 until c.length()).map { c.getJSONObject(it).getInt("heartRate") } })
    }
}
