package com.altania.wear

import android.content.Intent
import res.IdRes
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import watch.SimulatedWatch
import watch.WatchLink
import wear.response.WearServiceManager

/** Device detail: disconnect and reconnect go through the phone service's binder to the watch. */
@RunWith(RobolectricTestRunner::class)
class RemoveBondActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun disconnectAndReconnectReachTheWatch() {
        WatchLink.reset()
        val watch = SimulatedWatch.place("HUAWEI WATCH GT 2-0A1", "A4:C1:38:00:00:01", 34)
        val info = WatchLink.add(watch)
        val screen = Robolectric.buildActivity(RemoveBondActivity::class.java,
            Intent(app, RemoveBondActivity::class.java).putExtra("deviceinfo", info)).setup().get()
        WatchLink.waitUntil { WearServiceManager.getBoundService() != null }

        WatchLink.states.clear()
        screen.findViewById<android.view.View>(IdRes.dis_connct)!!.performClick()
        WatchLink.waitUntil { WatchLink.states.any { it.deviceConnectState != 2 } }
        WatchLink.settle()
        assertEquals(false, watch.connected)

        WatchLink.states.clear()
        screen.findViewById<android.view.View>(IdRes.re_connct)!!.performClick()
        WatchLink.waitUntil { WatchLink.states.any { it.deviceConnectState == 2 } }
        assertEquals(watch.mac, WatchLink.states.last().deviceIdentify)
        assertEquals(true, watch.connected)
    }
}
