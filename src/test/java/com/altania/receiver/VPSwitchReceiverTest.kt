package com.altania.receiver

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import watch.SimulatedWatch
import watch.WatchLink

@RunWith(RobolectricTestRunner::class)
class VPSwitchReceiverTest {
    @Before
    fun setUp() = WatchLink.reset()

    @Test
    fun theEndOfAVpSwitchReconnectsTheLastWatchAfter15Seconds() {
        val watch = SimulatedWatch.place("HUAWEI WATCH GT 2-0A1", "A4:C1:38:00:00:01", 34)
        WatchLink.add(watch)
        btsdk.BtSdkApi.getInstance(null).disconnectDevice(watch.mac)
        WatchLink.waitUntil { !watch.connected && WatchLink.states.last().deviceConnectState == 3 }
        WatchLink.states.clear()

        val sent = System.currentTimeMillis()
        WatchLink.context.sendBroadcast(Intent("com.android.server.back_vpswitch_end"))
        val end = sent + 25000
        while (!WatchLink.states.any { it.deviceIdentify == watch.mac && it.deviceConnectState == 2 }) {
            check(System.currentTimeMillis() < end) { "not reconnected" }
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals(true, watch.connected)
        assertEquals(true, System.currentTimeMillis() - sent >= 15000)
    }
}
