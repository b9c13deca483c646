package com.altania.wear

import android.content.Intent
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import res.IdRes
import watch.SimulatedWatch
import watch.WatchLink
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PairActivityTest {
    private val mac = "A4:C1:38:00:00:01"

    @Before
    fun setUp() {
        WatchLink.reset()
    }

    private fun start() = Robolectric.buildActivity(PairActivity::class.java,
        Intent().putExtra("deviceName", "HUAWEI WATCH GT 2-0A1").putExtra("deviceIdentify", mac)).setup().get()

    @Test
    fun aConnectedWatchShowsSuccessAndLeadsToTheDeviceHome() {
        val watch = SimulatedWatch.place("HUAWEI WATCH GT 2-0A1", mac, 34)
        val activity = start()
        WatchLink.waitUntil { WatchLink.states.any { it.deviceIdentify == mac && it.deviceConnectState == 2 } }
        WatchLink.settle()

        assertEquals(View.VISIBLE, activity.findViewById<View>(IdRes.paired_success)!!.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(IdRes.paired_ongoing)!!.visibility)
        activity.findViewById<View>(IdRes.paired_success_button)!!.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aWatchOutOfRangeShowsTheFailedViewAndRetryOpensTheSearch() {
        val activity = start()
        WatchLink.waitUntil { activity.findViewById<View>(IdRes.paired_failed)!!.visibility == View.VISIBLE }
        activity.findViewById<View>(IdRes.paired_failed_rebutton)!!.performClick()
        assertEquals(SearchReusltActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aWatchThatNeverFinishesTheHandshakeShowsTheFailedViewAfter60Seconds() {
        SimulatedWatch.place("HUAWEI WATCH GT 2-0A1", mac, 34).on(1, 7, null) // never answers its device info
        val activity = start()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59))
        assertEquals(View.GONE, activity.findViewById<View>(IdRes.paired_failed)!!.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals(View.VISIBLE, activity.findViewById<View>(IdRes.paired_failed)!!.visibility)
        assertEquals(activity.getString(res.StringIds.connect_time_out), ShadowToast.getTextOfLatestToast())
    }
}
