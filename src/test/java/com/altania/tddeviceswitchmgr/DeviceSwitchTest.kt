package com.altania.tddeviceswitchmgr

import app.health.store.HiHealthDataStore
import app.storage.PreferenceStore
import com.altania.iwear.listener.ResultCallback
import com.altania.tddeviceconfigmgr.TdDeviceConfigManager
import com.evrabex.health.device.hw.HwKit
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

@RunWith(RobolectricTestRunner::class)
class DeviceSwitchTest {
    private lateinit var watch: SimulatedWatch

    @Before
    fun setUp() {
        WatchLink.reset()
        HwKit.bind()
        watch = SimulatedWatch.place("HUAWEI WATCH GT 2-0A1", "A4:C1:38:00:00:01", 34)
    }

    /** Sets a switch through the kit as a health app does; the answer's code. */
    private fun set(name: String, enable: Boolean) =
        HwKit.call { HiHealthDataStore.setDeviceSwitchEnable(WatchLink.context, name, enable, it) }.first

    /** Waits until the watch's setting [key] is stored as [value]. */
    private fun stored(key: String, value: Int) =
        WatchLink.waitUntil { PreferenceStore.getInstance().getInt(watch.mac, key, -1) == value }

    @Test
    fun theFirstBondSendsTheDefaultsAndEachSwitchSendsItsFrameAndKeepsItsState() {
        WatchLink.add(watch)
        assertEquals("010101", watch.lastSent(11, 3))
        assertEquals("010115", watch.lastSent(1, 30))
        assertEquals("010101", watch.lastSent(1, 9))
        assertTrue(watch.lastSent(7, 7)!!.startsWith("8111020100"))
        stored("BTLostReminderSwitch", 1)
        stored("sleepWarmSwitch", 0)

        assertEquals(100000, set("bt_lost_remind_enable", false))
        assertEquals("010100", watch.lastSent(11, 3))
        stored("BTLostReminderSwitch", 0)

        assertEquals(100000, set("is_enable_hwhealth", false))
        assertEquals("010102", watch.lastSent(1, 9))
        stored("allowHwHealthConnect", 0)

        assertEquals(100000, set("auto_light_screen_enable", false))
        assertEquals("010100", watch.lastSent(1, 9))
        stored("autoLightScreenSwitch", 0)

        assertEquals(100000, set("auto_spo2_measure_enable", false))
        assertEquals("010100", watch.lastSent(7, 36))
        stored("bloodOxygenSwitch", 0)

        assertEquals(0, set("activity_reminder_enable", true))
        assertTrue(watch.lastSent(7, 7)!!.startsWith("8111020101"))
        stored("sedentaryReminderSwitch", 1)

        assertEquals(100000, set("sleep_warning_enable", true))
        assertEquals("010114", watch.lastSent(1, 30))
        stored("sleepWarmSwitch", 1)
    }

    @Test
    fun aWaitingSwitchIsBusyThenTimesOutUnknownNamesAndAMissingWatchAreRefused() {
        watch.on(11, 3, null) // the watch leaves 5.11.3 unanswered: the bond's default for it waits
        WatchLink.add(watch)
        assertEquals(9003, set("bt_lost_remind_enable", false))
        assertEquals(2, set("no_such_switch", true))

        val timer = shadowOf(TdDeviceSwitchManager.getInstance().handlerThread.looper)
        timer.idleFor(Duration.ofSeconds(20))
        var late = -1
        HiHealthDataStore.setDeviceSwitchEnable(WatchLink.context, "bt_lost_remind_enable", false, ResultCallback { c, _ -> late = c })
        WatchLink.waitUntil { TdDeviceSwitchManager.btLostRemindCallback != null }
        timer.idleFor(Duration.ofSeconds(20))
        WatchLink.waitUntil { late != -1 }
        assertEquals(9001, late)

        TdDeviceConfigManager.getInstance().disconnectDevice(watch.mac)
        WatchLink.waitUntil { WatchLink.states.last().deviceConnectState == 3 }
        WatchLink.settle()
        assertEquals(9998, set("bt_lost_remind_enable", false)) // answered once the timed-out call gave up waiting
        stored("BTLostReminderSwitch", 1) // the unanswered setting was not kept
    }
}
