package com.altania.wear

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.altania.tddeviceconfigmgr.TdDeviceConfigManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import res.IdRes
import watch.SimulatedWatch
import watch.WatchLink
import wear.response.WearServiceManager
import java.time.Duration

/** The double-phone dialog: its answer goes through the phone service's binder to the watch link. */
@RunWith(RobolectricTestRunner::class)
class NotifyActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun dialog(watch: SimulatedWatch) = Robolectric.buildActivity(NotifyActivity::class.java,
        Intent(app, NotifyActivity::class.java).putExtra("deviceName", watch.mac)).setup().get()

    private fun click(screen: NotifyActivity, id: Int) {
        WatchLink.states.clear()
        screen.findViewById<android.view.View>(id)!!.performClick()
        assertTrue(screen.isFinishing)
        WatchLink.waitUntil { WatchLink.states.isNotEmpty() }
        WatchLink.settle()
    }

    @Test
    fun confirmConnectsTheWatchAndCancelOrSixtySecondsWithoutAnAnswerLetItGo() {
        WatchLink.reset()
        val watch = SimulatedWatch.place("HUAWEI WATCH GT 2-0A1", "A4:C1:38:00:00:01", 34)
        WatchLink.add(watch)
        WatchLink.waitUntil { WearServiceManager.getBoundService() != null }

        val first = dialog(watch)
        assertEquals(app.getString(res.StringIds.td_double_phone_dialog_content), first.findViewById<TextView>(IdRes.btdialog_title)!!.text)
        click(first, IdRes.btdialog_cancle)
        assertFalse(watch.connected)
        assertEquals(3, WatchLink.states.last().deviceConnectState)

        click(dialog(watch), IdRes.btdialog_confirm)
        assertTrue(watch.connected)
        assertEquals(2, WatchLink.states.last().deviceConnectState)

        val unanswered = dialog(watch)
        WatchLink.states.clear()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59))
        assertTrue(watch.connected)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(unanswered.isFinishing)
        WatchLink.waitUntil { WatchLink.states.isNotEmpty() }
        WatchLink.settle()
        assertFalse(watch.connected)
    }
}
