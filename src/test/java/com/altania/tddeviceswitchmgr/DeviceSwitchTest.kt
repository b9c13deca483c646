package com.altania.tddeviceswitchmgr

import app.storage.PreferenceStore
import com.altania.tdbasemgr.IBaseResponseCallback
import com.altania.tddeviceconfigmgr.TdDeviceConfigManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import watch.SimulatedWatch
import watch.WatchLink
import java.time.Duration
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class DeviceSwitchTest {
    private lateinit var watch: SimulatedWatch
    private val switches get() = TdDeviceSwitchManager.getInstance()

    @Before
    fun setUp() {
        WatchLink.reset()
        watch = SimulatedWatch.place("HUAWEI WATCH GT 2-0A1", "A4:C1:38:00:00:01", 34)
        WatchLink.add(watch)
    }

    /** Sets a switch as a caller waiting for its answer does (the latch lets the state be stored). */
    private fun set(name: String, enable: Boolean): Int {
        var code = -1
        val latch = CountDownLatch(1)
        val caller = thread {
            switches.setDeviceSwitchEnable(name, enable, IBaseResponseCallback { c, _ ->
                code = c
                latch.countDown()
            }, latch)
        }
        WatchLink.waitUntil { !caller.isAlive }
        return code
    }

    private fun stored(key: String) = PreferenceStore.getInstance().getInt(watch.mac, key, -1)

    @Test
    fun eachSwitchSendsItsFrameAndKeepsItsState() {
        assertEquals(100000, set("bt_lost_remind_enable", false))
        assertEquals("010100", watch.lastSent(11, 3))
        assertEquals(0, stored("BTLostReminderSwitch"))

        assertEquals(100000, set("is_enable_hwhealth", true))
        assertEquals("010103", watch.lastSent(1, 9))
        assertEquals(1, stored("allowHwHealthConnect"))

        assertEquals(100000, set("auto_light_screen_enable", false))
        assertEquals("010100", watch.lastSent(1, 9))
        assertEquals(0, stored("autoLightScreenSwitch"))

        assertEquals(100000, set("auto_spo2_measure_enable", false))
        assertEquals("010100", watch.lastSent(7, 36))
        assertEquals(0, stored("bloodOxygenSwitch"))

        assertEquals(0, set("activity_reminder_enable", true))
        assertTrue(watch.lastSent(7, 7)!!.startsWith("8111020101"))
        assertEquals(1, stored("sedentaryReminderSwitch"))

        assertEquals(100000, set("sleep_warning_enable", true))
        assertEquals("010114", watch.lastSent(1, 30))
    }

    @Test
    fun noAnswerTimesOutAWaitingCallIsBusyAndUnknownNamesAreRefused() {
        watch.on(11, 3, null)
        val codes = mutableListOf<Int>()
        switches.setDeviceSwitchEnable("bt_lost_remind_enable", true, IBaseResponseCallback { c, _ -> codes.add(c) }, null)
        switches.setDeviceSwitchEnable("bt_lost_remind_enable", true, IBaseResponseCallback { c, _ -> codes.add(c) }, null)
        assertEquals(listOf(9003), codes)
        shadowOf(switches.handlerThread.looper).idleFor(Duration.ofSeconds(20))
        assertEquals(listOf(9003, 9001), codes)

        switches.setDeviceSwitchEnable("no_such_switch", true, IBaseResponseCallback { c, _ -> codes.add(c) }, null)
        assertEquals(2, codes.last())
    }

    @Test
    fun withoutAConnectedWatchTheSwitchIsNotSent() {
        TdDeviceConfigManager.getInstance().disconnectDevice(watch.mac)
        WatchLink.waitUntil { WatchLink.states.last().deviceConnectState == 3 }
        WatchLink.settle()
        val codes = mutableListOf<Int>()
        switches.setDeviceSwitchEnable("bt_lost_remind_enable", true, IBaseResponseCallback { c, _ -> codes.add(c) }, null)
        assertEquals(listOf(9998), codes)
    }

    @Test
    fun theFirstBondSendsTheDefaults() {
        assertEquals("010101", watch.lastSent(11, 3))
        assertEquals("010115", watch.lastSent(1, 30))
        assertEquals("010101", watch.lastSent(1, 9))
        assertTrue(watch.lastSent(7, 7)!!.startsWith("8111020100"))
        assertEquals(1, WatchLink.context.getSharedPreferences(watch.mac, 0).getInt("BTLostReminderSwitch", -1))
    }
}
