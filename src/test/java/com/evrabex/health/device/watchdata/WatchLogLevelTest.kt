package com.evrabex.health.device.watchdata

import app.health.store.HiHealthDataStore
import com.evrabex.health.device.hw.HwKit
import dfx.DeviceDfxManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import watch.SimulatedWatch
import watch.WatchHealthData
import watch.WatchLink

@RunWith(RobolectricTestRunner::class)
class WatchLogLevelTest {
    private val context get() = WatchLink.context

    @Before
    fun setUp() {
        WatchLink.reset()
        DeviceDfxManager.sInstance = null
        HwKit.bind()
    }

    @Test
    fun theWatchLogLevelIsSetAndSetBackToDefault() {
        val watch = SimulatedWatch.place("HUAWEI WATCH 3-0B2", "A4:C1:38:00:18:51", 57)
        WatchHealthData(watch)
        WatchLink.add(watch)

        assertEquals(0, HwKit.call { HiHealthDataStore.set(context, watch.mac, """{"item":"deviceLogLevel","value":{"level":2}}""", it) }.first)
        assertEquals("010102", watch.settings["10.7"])
        assertEquals(0, HwKit.call { HiHealthDataStore.set(context, watch.mac, """{"item":"deviceLogLevel","value":{}}""", it) }.first)
        assertEquals("010104", watch.settings["10.7"])
    }
}
