package com.altania.tddeviceconfigmgr

import com.altania.tdcommonmodel.datatypes.DeviceInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import watch.SimulatedWatch
import watch.WatchLink

@RunWith(RobolectricTestRunner::class)
class ConnectDeviceTest {
    private lateinit var watch: SimulatedWatch
    private val config get() = TdDeviceConfigManager.getInstance()

    @Before
    fun setUp() {
        WatchLink.reset()
        watch = SimulatedWatch.place("HUAWEI WATCH GT 2-0A1", "A4:C1:38:00:00:01", 34)
        WatchLink.add(watch)
    }

    private fun disconnect() {
        assertTrue(config.disconnectDevice(watch.mac))
        WatchLink.waitUntil { WatchLink.states.last().deviceConnectState == 3 }
        assertFalse(watch.connected)
    }

    private fun connectedAgain(): Boolean {
        WatchLink.waitUntil { WatchLink.states.last().deviceConnectState == 2 }
        return watch.connected && WatchLink.hub.getConnectedDeviceInfoByIdentify(watch.mac) != null
    }

    @Test
    fun theLastDeviceTheUsedOneByMacAndByNameReconnect() {
        disconnect()
        assertTrue(config.connectDevice(null, null))
        assertTrue(connectedAgain())

        disconnect()
        assertTrue(config.connectDevice(watch.name, watch.mac))
        assertTrue(connectedAgain())

        disconnect()
        assertTrue(config.connectDevice(watch.name, null))
        assertTrue(connectedAgain())
    }

    @Test
    fun aWatchUnderAnotherNameOfItsModelReconnectsByName() {
        disconnect()
        watch = SimulatedWatch.place("HUAWEI WATCH H3Y10-2C1", "A4:C1:38:00:00:03", 94) // a FIT 3
        WatchLink.add(watch)
        disconnect()
        assertTrue(config.connectDevice(watch.name, watch.mac))
        assertTrue(connectedAgain())
    }

    @Test
    fun anIdentifyThatIsNoMacOrAnUnknownDeviceIsRefused() {
        disconnect()
        assertFalse(config.connectDevice(watch.name, "A4C138000001"))
        assertFalse(config.connectDevice(null, "B0:00:00:00:00:02"))
        assertFalse(config.connectDevice("Unknown band", "B0:00:00:00:00:02"))
        assertFalse(watch.connected)
    }

    @Test
    fun disconnectUnbindAndRemoveByMacUpdateTheListAndTell() {
        disconnect()
        val used = { WatchLink.hub.usedDeviceList.map { (it as DeviceInfo).deviceIdentify } }
        assertEquals(listOf(watch.mac), used())
        assertEquals(3, (WatchLink.hub.usedDeviceList[0] as DeviceInfo).deviceConnectState)

        WatchLink.listChanges.clear()
        assertTrue(config.unbindDevice(watch.mac))
        WatchLink.waitUntil { WatchLink.listChanges.isNotEmpty() && !watch.bonded }
        assertEquals(emptyList<String>(), used())

        val second = SimulatedWatch.place("HUAWEI WATCH 3-0B2", "A4:C1:38:00:00:02", 57)
        WatchLink.add(second)
        WatchLink.listChanges.clear()
        WatchLink.hub.removeCurrentDevice(second.mac)
        WatchLink.waitUntil { WatchLink.listChanges.isNotEmpty() && !second.bonded }
        assertEquals(emptyList<String>(), used())
        assertEquals(3, WatchLink.states.last { it.deviceIdentify == second.mac }.deviceConnectState)
        WatchLink.saved()
        assertTrue(WatchLink.context.getSharedPreferences("1000", 0).all.isEmpty())
    }
}
