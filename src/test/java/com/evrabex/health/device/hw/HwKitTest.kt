package com.evrabex.health.device.hw

import app.health.store.HiHealthDataStore
import com.altania.iwear.HiHealthDataQuery
import model.UserInfo
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import watch.SimulatedWatch
import watch.WatchLink

@RunWith(RobolectricTestRunner::class)
class HwKitTest {
    private val context get() = WatchLink.context

    @Before
    fun setUp() {
        WatchLink.reset()
        HwKit.bind()
    }

    @Test
    fun kitCallsReachTheirManagersOnTheWatch() {
        val watch = SimulatedWatch.place("HUAWEI WATCH 3-0B2", "A4:C1:38:00:00:02", 57)
        WatchLink.add(watch)

        val list = HwKit.call { HiHealthDataStore.getDeviceList(context, it) }
        assertEquals(0, list.first)
        assertEquals(watch.mac, JSONArray(list.second.toString()).getJSONObject(0).getString("identify"))

        val switch = HwKit.call { HiHealthDataStore.setDeviceSwitchEnable(context, "auto_light_screen_enable", true, it) }
        assertEquals(100000, switch.first)
        assertEquals("010101", watch.settings["1.9"])
    }

    @Test
    fun badArgumentsAnswer4AsWritten() {
        assertEquals(4, HwKit.call { HiHealthDataStore.setDeviceUserInfo(context, UserInfo().apply { age = 30; weight = 0f }, it) }.first)
        assertEquals(4, HwKit.call { HiHealthDataStore.setHeartRateRemind(context, "raise", true, 300, it) }.first)
        assertEquals(4, HwKit.call { HiHealthDataStore.setHeartRateRemind(context, "down", true, 5, it) }.first)
        assertEquals(4, HwKit.call { HiHealthDataStore.setCoreSleepEnable(context, 2, it) }.first)
        assertEquals(4, HwKit.call { HiHealthDataStore.setContinueMeasureHeartRateEnable(context, 3, it) }.first)
        assertEquals(4, HwKit.call { HiHealthDataStore.getWorkoutRecord(context, 50, 10, it) }.first)
        assertEquals(4, HwKit.call { HiHealthDataStore.execQuery(context, null, 0, it) }.first)
        assertEquals(4, HwKit.call { HiHealthDataStore.setDeviceSwitchEnable(context, "", true, it) }.first)
        assertEquals(4, HwKit.call { HiHealthDataStore.execQueryCoreSleepResult(context, 0, 10, 30, 1, it) }.first)
        assertEquals(1, HwKit.call { HiHealthDataStore.execQueryCoreSleepResult(context, 5, 10, 200, 1, it) }.first)
        assertEquals(2, HwKit.call { HiHealthDataStore.setBloodOxygenDownRemind(context, 1, 50, it) }.first)
    }

    @Test
    fun aKitThatIsNotBoundAnswers1() {
        HwKit.bind(bound = false)
        assertEquals(1, HwKit.call { HiHealthDataStore.setCoreSleepEnable(context, 1, it) }.first)
    }

    @Test
    fun unknownItemsAndDataTypesAreNotSupported() {
        assertEquals(1003, HwKit.call { HiHealthDataStore.query(context, "A4:C1:38:00:00:02", """{"item":"noSuchItem","value":{}}""", it) }.first)
        val query = HiHealthDataQuery().apply { setType(123); setStartTime(1); setEndTime(2) }
        assertEquals(1003, HwKit.call { HiHealthDataStore.execQuery(context, query, 0, it) }.first)
    }
}
