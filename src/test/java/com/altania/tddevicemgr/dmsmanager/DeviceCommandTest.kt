package com.altania.tddevicemgr.dmsmanager

import com.altania.callback.TdP2PListener
import com.altania.tdbasemgr.IBaseResponseCallback
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import watch.SimulatedWatch
import watch.WatchLink

@RunWith(RobolectricTestRunner::class)
class DeviceCommandTest {
    private lateinit var watch: SimulatedWatch
    private val answers = mutableListOf<Pair<Int, Any?>>()
    private val callback = IBaseResponseCallback { code, result -> answers.add(code to result) }

    @Before
    fun setUp() {
        WatchLink.reset()
        watch = SimulatedWatch.place("HUAWEI WATCH GT 2-0A1", "A4:C1:38:00:00:01", 34)
        WatchLink.add(watch)
    }

    @Test
    fun theBatteryLevelIsTheWatchOwn() {
        watch.battery = 57
        WatchLink.hub.getBatteryLevel(callback)
        WatchLink.waitUntil { answers.isNotEmpty() }
        assertEquals("0100", watch.lastSent(1, 8))
        assertEquals(listOf(0 to 57), answers)
    }

    @Test
    fun vibrateAndCustomCommandsReachTheWatchAsFramed() {
        WatchLink.hub.sendVibrateCommand(true, 2, 1000, 1, callback)
        assertEquals("010105020101030200FA040200FA050102", watch.lastSent(46, 1))
        WatchLink.hub.sendVibrateCommand(true, 2, 1000, 3, callback)
        assertEquals(listOf(0 to "", 2 to "shakeStrength：1000 is illegal"), answers)
        WatchLink.hub.sendVibrateCommand(true, 10, 1000, 1, callback)
        assertEquals("010105020101030200320402003205010A", watch.lastSent(46, 1))
        WatchLink.hub.sendVibrateCommand(true, 0, 1000, 1, callback)
        assertEquals(listOf(0 to "", 2 to "count：0 is illegal"), answers.drop(2))

        val results = mutableListOf<Int>()
        WatchLink.hub.sendCustomCommand(53, 2, "01010102", true, object : TdP2PListener {
            override fun onResult(code: Int, message: String) {
                results.add(code)
            }

            override fun onReceive(code: Int, message: String) {}
        })
        assertEquals("01010102", watch.lastSent(53, 2))
        assertEquals(listOf(0), results)
    }
}
