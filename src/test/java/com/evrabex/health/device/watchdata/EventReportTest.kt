package com.evrabex.health.device.watchdata

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.fitness.GeneralEventReportManager
import app.health.store.HiHealthDataStore
import app.storage.PreferenceStore
import com.evrabex.health.device.hw.HwKit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import watch.SimulatedWatch
import watch.WatchHealthData
import watch.WatchLink

@RunWith(RobolectricTestRunner::class)
class EventReportTest {
    private val context get() = WatchLink.context
    private val statuses = mutableListOf<Intent>()

    @Before
    fun setUp() {
        WatchLink.reset()
        GeneralEventReportManager.activeListeners.clear()
        GeneralEventReportManager.queryCallbacks.clear()
        HwKit.bind()
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                statuses.add(intent)
            }
        }, IntentFilter("com.altania.wear.action.DEVICE_STATUS_CHANGED"), Context.RECEIVER_EXPORTED)
    }



    @Test
    fun eventsAreOpenedQueriedSwitchedAndReported() {
        val watch = SimulatedWatch.place("HUAWEI WATCH 3-0B2", "A4:C1:38:00:18:11", 57)
        val data = WatchHealthData(watch)
        WatchLink.add(watch)

        val listener = mutableListOf<Pair<Int, Any?>>()
        HiHealthDataStore.set(context, watch.mac, item("registerActiveListener")) { code, text -> listener.add(code to text) }
        WatchLink.waitUntil { listener.isNotEmpty() }
        assertEquals(0 to "success", listener[0])
        assertEquals("010101020105", watch.lastSent(53, 2))
        data.report(5, 150)
        WatchLink.waitUntil { listener.size == 2 && statuses.isNotEmpty() }
        assertEquals(150, JSONObject(listener[1].second.toString()).getInt("hr_warn"))
        assertEquals("heartRateAlarm", statuses[0].getStringExtra("item"))
        assertEquals("150", statuses[0].getStringExtra("value"))

        // exercise, sleep and charge status are queried from the watch; other codes 1003
        mapOf(3 to "exerciseStatus", 4 to "sleepStatus", 7 to "chargeStatus").forEach { (code, name) ->
            data.eventStates[code] = code - 1
            val status = answers(1) { HiHealthDataStore.query(context, watch.mac, item("queryEvent", """{"code":$code}"""), it) }
            assertEquals(code - 1, JSONObject(status[0].second.toString()).getInt(name))
            assertEquals("010104" + "0201%02X".format(code), watch.lastSent(53, 2))
        }
        for (code in listOf(1, 5)) {
            assertEquals(1003, answers(1) { HiHealthDataStore.query(context, watch.mac, item("queryEvent", """{"code":$code}"""), it) }[0].first)
        }
        data.wearStatus = 0
        val wear = answers(1) { HiHealthDataStore.query(context, watch.mac, item("queryEventTwo"), it) }
        assertEquals(0, JSONObject(wear[0].second.toString()).getInt("wearStatus"))

        val change = answers(1) { HiHealthDataStore.set(context, watch.mac, item("changeEventReport", """{"openOrClose":2,"code":4}"""), it) }
        assertEquals(0, change[0].first)
        assertEquals(2, PreferenceStore.getInstance().getDeviceSetting(watch.mac, "sleepReportSwitch"))

        data.report(7, 1)
        WatchLink.waitUntil { statuses.size == 2 }
        assertEquals("chargeStatus", statuses[1].getStringExtra("item"))

        val closed = answers(1) { HiHealthDataStore.set(context, watch.mac, item("unregisterActiveListener"), it) }
        assertEquals(0 to "success", closed[0])
        assertEquals("010102020105", watch.lastSent(53, 2))
        // closed: the watch no longer pushes heart-rate alarms, other events still come
        data.report(5, 160)
        data.report(7, 0)
        WatchLink.waitUntil { statuses.size == 3 }
        assertEquals(listOf("heartRateAlarm", "chargeStatus", "chargeStatus"), statuses.map { it.getStringExtra("item") })
    }
}
