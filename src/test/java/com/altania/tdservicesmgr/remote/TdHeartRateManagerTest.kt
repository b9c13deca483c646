package com.altania.tdservicesmgr.remote

import android.os.Looper
import codec.HexUtil
import com.altania.tdbasemgr.IBaseResponseCallback
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import watch.SimulatedWatch
import watch.WatchLink
import java.time.Duration

/** Heart-rate and RRI pushes: opened and closed with 25.1, answered within 10 s, pushed values to the registered callbacks. */
@RunWith(RobolectricTestRunner::class)
class TdHeartRateManagerTest {
    private lateinit var watch: SimulatedWatch
    private lateinit var manager: TdHeartRateManager
    private val answers = mutableListOf<Int>()
    private val answer = IBaseResponseCallback { code, _ -> answers.add(code) }

    @Before
    fun setUp() {
        WatchLink.reset()
        watch = SimulatedWatch.place("HUAWEI WATCH GT 2-0A1", "A4:C1:38:00:00:01", 34)
        WatchLink.add(watch)
        manager = TdHeartRateManager.getInstance()
    }

    @Test
    fun pushedHeartRatesReachTheCallbacksWhileOpen() {
        val pushed = mutableListOf<String>()
        manager.addHeartRateCallback("test", IBaseResponseCallback { _, result -> pushed.add(result as String) })
        manager.requestNotify(25, 1, answer, "test")
        WatchLink.waitUntil { answers.isNotEmpty() }
        assertEquals("010101", watch.lastSent(25, 1))
        assertEquals(listOf(100000), answers)

        watch.reply(25, 3, HexUtil.encodeTlv(0x81, HexUtil.encodeTlv(0x82,
            HexUtil.encodeTlv(3, "48") + HexUtil.encodeTlv(4, "5F5E1000"))))
        WatchLink.waitUntil { pushed.isNotEmpty() }
        assertEquals(true, pushed[0].contains("\"heartRate\":72"))

        manager.addRriCallback("test", IBaseResponseCallback { _, result -> pushed.add(result as String) })
        watch.reply(25, 5, HexUtil.encodeTlv(1, "00000064") + HexUtil.encodeTlv(0x81, HexUtil.encodeTlv(0x82,
            HexUtil.encodeTlv(4, "0320") + HexUtil.encodeTlv(5, "01"))))
        WatchLink.waitUntil { pushed.size == 2 }
        assertEquals(true, pushed[1].contains("\"rri_time\":100") && pushed[1].contains("{\"rri_value\":800,\"rri_sqi\":1}"))

        manager.removeHeartRateCallback("test")
        manager.requestNotify(25, 2, answer, "test")
        WatchLink.waitUntil { answers.size == 2 }
        assertEquals("010102", watch.lastSent(25, 1))
        assertEquals(listOf(100000, 100000), answers)
    }

    @Test
    fun noAnswerWithin10SecondsIsATimeoutAndASecondRequestWaits() {
        watch.on(25, 1, null)
        manager.requestNotify(25, 3, answer, "test")
        manager.requestNotify(25, 3, answer, "other")
        assertEquals(listOf(9003), answers)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        WatchLink.waitUntil { answers.size == 2 }
        assertEquals(listOf(9003, 9001), answers)
    }
}
