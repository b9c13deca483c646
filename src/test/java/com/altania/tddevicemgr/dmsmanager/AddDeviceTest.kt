package com.altania.tddevicemgr.dmsmanager

import capability.DeviceCapability2
import com.altania.tdcommonmodel.datatypes.DeviceInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import watch.SimulatedWatch
import watch.WatchLink

@RunWith(RobolectricTestRunner::class)
class AddDeviceTest {
    @Before
    fun setUp() = WatchLink.reset()

    @Test
    fun aWatchInRangeIsBondedConnectedHandshakenAndKeptAcrossARestart() {
        val watch = SimulatedWatch.place("HUAWEI WATCH GT 2-0A1", "A4:C1:38:00:00:01", 34)

        val connected = WatchLink.add(watch)

        assertEquals(listOf(1, 2), WatchLink.addStates)
        assertTrue(watch.bonded && watch.connected)
        assertEquals(2, DeviceCapability2.getConnectState(watch.mac))
        val steps = listOf("1.7", "1.2", "1.3", "1.18", "2.5", "1.55", "26.5", "1.48", "1.53")
        assertEquals(steps, watch.received.map { "${it[0]}.${it[1]}" }.filter { it in steps }.distinct())
        val broadcast = WatchLink.states.last()
        assertEquals(watch.mac, broadcast.deviceIdentify)
        assertEquals(watch.name, broadcast.deviceName)
        assertEquals(34, connected.productType)
        assertEquals("1.0.0.10", connected.softVersion)

        WatchLink.saved()
        TdDeviceMgr.resetInstance()
        val used = WatchLink.hub.usedDeviceList.map { it as DeviceInfo }
        assertEquals(listOf(watch.mac), used.map { it.deviceIdentify })
        assertEquals(3, used[0].deviceConnectState)
    }
}
