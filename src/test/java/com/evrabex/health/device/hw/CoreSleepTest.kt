package com.evrabex.health.device.hw

import app.health.store.HiHealthDataStore
import com.altania.tdcoresleepmgr.TdCoreSleepManager
import com.evrabex.health.entity.SleepData
import com.evrabex.health.tools.GsonProvider
import dfx.DeviceDfxManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import watch.SimulatedWatch
import watch.WatchHealthData
import watch.WatchLink
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class CoreSleepTest {
    private val context get() = WatchLink.context

    @Before
    fun setUp() {
        WatchLink.reset()
        TdCoreSleepManager.instance = null
        TdCoreSleepManager.coreSleepResultCallback = null
        DeviceDfxManager.sInstance = null
        HwKit.bind()
    }

    @Test
    fun coreSleepFilesAreRequestedParsedAndReported() {
        val watch = SimulatedWatch.place("HUAWEI WATCH 3-0B2", "A4:C1:38:00:00:06", 57)
        val data = WatchHealthData(watch)
        WatchLink.add(watch)
        val start = 1_700_000_000L
        // a night of 6 minutes (wake, light, deep, deep, rem, wake) and a 2-minute nap
        data.files["sleep_state.bin"] = ByteBuffer.allocate(18).putInt(start.toInt()).putInt(start.toInt() + 360).put(0)
            .putInt(start.toInt() + 7200).putInt(start.toInt() + 7320).put(100).array()
        data.files["sleep_data.bin"] = byteArrayOf(4, 1, 3, 3, 2, 4, 1, 1)
        var answer: Pair<Int, Any?>? = null
        HiHealthDataStore.execQueryCoreSleepResult(context, start, start + 86400, 30, 1) { code, data -> answer = code to data }
        WatchLink.waitUntil { answer != null }
        assertTrue(watch.received.any { it[0] == 44.toByte() && it[1] == 1.toByte() })

        assertEquals(0, answer!!.first)
        val sleep = GsonProvider.gson().fromJson(answer!!.second.toString(), SleepData::class.java)
        assertEquals(listOf(0, 100), sleep.errCodeArr!!.map { it.errCode })
        assertEquals(listOf("413324", "11"), sleep.statusInMinuteArr!!.map { it.status })
        val night = sleep.statusInDayArr!!.single()
        assertEquals((start + 60) * 1000, night.fallAsleepTime)
        assertEquals((start + 300) * 1000, night.wakeUpTime)
        assertEquals(1, night.deepSleepPartCnt)
    }

    @Test
    fun coreSleepWithoutAConnectedWatchAnswers9998() {
        assertEquals(9998, HwKit.call { HiHealthDataStore.execQueryCoreSleepResult(context, 100, 200, 30, 1, it) }.first)
    }
}
