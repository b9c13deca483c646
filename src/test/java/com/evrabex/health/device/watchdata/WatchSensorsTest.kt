package com.evrabex.health.device.watchdata

import app.health.store.HiHealthDataStore
import com.evrabex.health.device.hw.HwKit
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sensor.TdSensorManager
import watch.SimulatedWatch
import watch.WatchHealthData
import watch.WatchLink

@RunWith(RobolectricTestRunner::class)
class WatchSensorsTest {
    private val context get() = WatchLink.context

    @Before
    fun setUp() {
        WatchLink.reset()
        TdSensorManager.instance = null
        TdSensorManager.accelerationListeners.clear()
        TdSensorManager.gyroListeners.clear()
        TdSensorManager.barometricListeners.clear()
        HwKit.bind()
    }


    private fun listen(sensor: String): MutableList<Pair<Int, Any?>> {
        val samples = mutableListOf<Pair<Int, Any?>>()
        HiHealthDataStore.set(context, "", item("sensorListener", """{"sensor":"$sensor","enable":true}""")) { code, text -> samples.add(code to text) }
        WatchLink.waitUntil { TdSensorManager.accelerationListeners.size + TdSensorManager.gyroListeners.size + TdSensorManager.barometricListeners.size > 0 }
        return samples
    }

    private fun switch(sensor: String, enable: Boolean, period: Int = 0) =
        HwKit.call { HiHealthDataStore.set(context, "", item("sensorSwitch", """{"sensor":"$sensor","enable":$enable,"period":$period}"""), it) }.first

    @Test
    fun sensorsAreSampledSwitchedAndHeard() {
        val watch = SimulatedWatch.place("HUAWEI WATCH 3-0B2", "A4:C1:38:00:18:41", 57)
        val data = WatchHealthData(watch)
        WatchLink.add(watch)

        val acceleration = listen("acceleration")
        assertEquals(0, switch("acceleration", true))
        assertEquals("8112" + "020100" + "030100" + "04040000000A" + "05040000000A", watch.lastSent(21, 4))
        assertEquals("8109" + "020100" + "030100" + "040101", watch.lastSent(21, 1))
        data.sense(0, "0100" + "0200" + "FDFF")
        WatchLink.waitUntil { acceleration.isNotEmpty() }
        val triple = JSONArray(acceleration[0].second.toString()).getJSONObject(0)
        assertEquals(listOf(1, 2, -3), listOf(triple.getInt("first"), triple.getInt("second"), triple.getInt("third")))
        assertEquals(0, switch("acceleration", false))
        assertEquals("8103020100", watch.lastSent(21, 2))

        assertEquals(0, switch("gyro", true))
        assertEquals("8112" + "020101" + "030100" + "040400000014" + "050400000000", watch.lastSent(21, 4))
        assertEquals(0, switch("gyro", false))
        assertEquals("8103020101", watch.lastSent(21, 2))

        val pressure = listen("barometric")
        assertEquals(0, switch("barometric", true, period = 5))
        assertEquals("810C" + "020106" + "030100" + "040400001388", watch.lastSent(21, 3))
        data.sense(6, "E8030000")
        WatchLink.waitUntil { pressure.isNotEmpty() }
        assertEquals(1000, JSONObject(pressure[0].second.toString()).getJSONArray("value").getJSONObject(0).getInt("count"))
        assertEquals(0, switch("barometric", false))
    }
}
