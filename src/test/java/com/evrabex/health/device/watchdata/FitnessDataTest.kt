package com.evrabex.health.device.watchdata

import app.fitness.FitnessManager
import app.health.store.HiHealthDataStore
import com.altania.iwear.HiHealthDataQuery
import com.evrabex.health.device.hw.HwKit
import model.UserInfo
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import watch.SimulatedWatch
import watch.WatchHealthData
import watch.WatchLink
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FitnessDataTest {
    private val context get() = WatchLink.context
    private val start = 1_699_999_200L // on the hour
    private val user = UserInfo().apply { height = 175; weight = 70f; birthday = 19900101; age = 35; gender = 1 }

    @Before
    fun setUp() {
        WatchLink.reset()
        // requests an earlier test left waiting
        listOf(FitnessManager::setDataCallback, FitnessManager::setUserInfoCallback, FitnessManager::setContinueHeartRateCallback,
            FitnessManager::setHeartRateRemindCallback, FitnessManager::setHeartRateZoneCallback, FitnessManager::setSleepCallback,
            FitnessManager::setBloodOxygenCallback, FitnessManager::setStatusCallback).forEach { it(null) }
        FitnessManager.setStepsCallback(null)
        HwKit.bind()
    }

    private fun connect(mac: String, continuousHeartRate: Boolean = true): Pair<SimulatedWatch, WatchHealthData> {
        val watch = SimulatedWatch.place("HUAWEI WATCH 3-0B2", mac, 57)
        val data = WatchHealthData(watch)
        if (!continuousHeartRate) watch.commands[7]!!.remove(23)
        WatchLink.add(watch)
        return watch to data
    }


    @Test
    fun fitnessSettingsAndDataGoThroughTheKitToTheWatch() {
        val (watch, data) = connect("A4:C1:38:00:18:01")
        assertEquals(0, HwKit.call { HiHealthDataStore.setDeviceUserInfo(context, user, it) }.first)
        assertEquals("0101AF", watch.settings["7.2"]!!.substring(0, 6))
        assertEquals(0, HwKit.call { HiHealthDataStore.setHeartRateRemind(context, "raise", true, 180, it) }.first)
        assertEquals("0101010201B4", watch.settings["7.29"])
        assertEquals(0, HwKit.call { HiHealthDataStore.setHeartRateRemind(context, "down", true, 50, it) }.first)
        assertEquals("010101020132", watch.settings["7.34"])
        assertEquals(0, HwKit.call { HiHealthDataStore.setBloodOxygenDownRemind(context, 1, 90, it) }.first)
        assertEquals("01010102015A", watch.settings["7.37"])
        assertEquals(0, HwKit.call { HiHealthDataStore.setBloodOxygenDownRemind(context, 0, 90, it) }.first)
        assertEquals("01010002015A", watch.settings["7.37"]) // off, with the threshold stored when it was switched on
        assertEquals(0, HwKit.call { HiHealthDataStore.setCoreSleepEnable(context, 1, it) }.first)
        assertEquals("010101", watch.settings["7.22"])
        assertEquals(0, HwKit.call { HiHealthDataStore.setContinueMeasureHeartRateEnable(context, 2, it) }.first)
        assertEquals("010101", watch.settings["7.28"]) // mode 2: the smart continuous measure switched on
        val zones = HwKit.call { HiHealthDataStore.set(context, watch.mac, """{"item":"heartRateInterval","value":{"age":30}}""", it) }
        assertEquals(0, zones.first)
        // age 30: warning limit and maximum 190, zones from 50/60/70/80/90 % of it (95, 114, 133, 152, 171)
        assertEquals("0901BE" + "02015F" + "030172" + "040185" + "050198" + "0601AB" + "0701BE", watch.lastSent(7, 33).substring(10, 52))

        // 26 hours of minute steps, one frame an hour: a page of at most 1500 points, then the last frame on its own
        for (i in 0 until 1560) data.sample(start + i * 60L, 1, 10)
        val query = HiHealthDataQuery().apply { setType(4000); setStartTime(start); setEndTime(start + 200_000) }
        val pages = answers(2) { HiHealthDataStore.execQuery(context, query, 0, it) }
        val sizes = pages.map { page -> JSONObject(page.second.toString()).getJSONObject("value").getJSONArray("data_frame_list").let { frames ->
            (0 until frames.length()).sumOf { frames.getJSONObject(it).getJSONArray("data_point_list").length() } } }
        assertEquals(listOf(1500, 60), sizes)
        assertEquals(listOf("unfinished", "finished"), pages.map { JSONObject(it.second.toString()).getString("funcName") })

        data.state(start, start + 600, 2)
        val status = HwKit.call { HiHealthDataStore.query(context, watch.mac, """{"item":"fitnessStatus","value":{"startTime":$start,"endTime":${start + 3600}}}""", it) }
        val point = JSONObject(status.second.toString()).getJSONObject("value").getJSONArray("status_frame_list").getJSONObject(0)
            .getJSONArray("status_point_list").getJSONObject(0)
        assertEquals(600, point.getInt("status_point_duration"))

        // steps: first the acceptance, then the total or the detail pages of 50
        val total = answers(2) { HiHealthDataStore.query(context, watch.mac, """{"item":"steps","value":{"type":"total","startTime":$start,"endTime":${start + 3600}}}""", it) }
        assertEquals(listOf(0, 100000), total.map { it.first })
        assertEquals(600, JSONObject(total[1].second.toString()).getInt("step"))
        val detail = answers(3) { HiHealthDataStore.query(context, watch.mac, """{"item":"steps","value":{"type":"detail","startTime":$start,"endTime":${start + 3600}}}""", it) }
        assertEquals(listOf(50, 10), detail.drop(1).map { JSONObject(it.second.toString()).getJSONArray("dataList").length() })

        val setting = HwKit.call { HiHealthDataStore.query(context, watch.mac, """{"item":"deviceSetting","value":{"key":"heartRateInterval"}}""", it) }
        assertEquals(9000, setting.first)
    }

    @Test
    fun aFrameOfMoreThanAPageIsSentWholeBeforeTheNext() {
        val (_, data) = connect("A4:C1:38:00:18:03")
        for (i in 0 until 1600) data.sample(start + i * 2L, 1, 10) // one hour frame of 1600 points
        data.sample(start + 3600, 1, 10)
        val query = HiHealthDataQuery().apply { setType(4000); setStartTime(start); setEndTime(start + 200_000) }
        val pages = answers(2) { HiHealthDataStore.execQuery(context, query, 0, it) }.take(2).map { JSONObject(it.second.toString()) }
        val sizes = pages.map { page -> page.getJSONObject("value").getJSONArray("data_frame_list").let { frames ->
            (0 until frames.length()).sumOf { frames.getJSONObject(it).getJSONArray("data_point_list").length() } } }
        assertEquals(listOf(1600, 1), sizes)
        assertEquals(listOf("unfinished", "finished"), pages.map { it.getString("funcName") })
    }

    @Test
    fun userInfoRefusalsAndUnsupportedContinuousHeartRate() {
        assertEquals(9998, HwKit.call { HiHealthDataStore.setDeviceUserInfo(context, user, it) }.first)
        assertEquals(9998, HwKit.call { HiHealthDataStore.setBloodOxygenDownRemind(context, 0, 90, it) }.first)
        val (watch, _) = connect("A4:C1:38:00:18:02", continuousHeartRate = false)
        assertEquals(100003, HwKit.call { HiHealthDataStore.setContinueMeasureHeartRateEnable(context, 2, it) }.first)
        watch.on(7, 2, null)
        val first = mutableListOf<Int>()
        HiHealthDataStore.setDeviceUserInfo(context, user) { code, _ -> first.add(code) }
        WatchLink.waitUntil { FitnessManager.getUserInfoCallback() != null }
        assertEquals(9003, HwKit.call { HiHealthDataStore.setDeviceUserInfo(context, user, it) }.first)
        shadowOf(FitnessManager.getInstance().handler.looper).idleFor(Duration.ofSeconds(21))
        WatchLink.waitUntil { first.isNotEmpty() }
        assertEquals(listOf(9001), first)
    }
}
