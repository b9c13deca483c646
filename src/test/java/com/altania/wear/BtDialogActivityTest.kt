package com.altania.wear

import android.content.Intent
import android.provider.Settings
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import res.IdRes
import watch.SimulatedWatch
import watch.WatchLink

@RunWith(RobolectricTestRunner::class)
class BtDialogActivityTest {
    private fun open(content: Int) =
        Robolectric.buildActivity(BtDialogActivity::class.java, Intent().putExtra("content", content).putExtra("device_type", 1)).setup().get()

    @Test
    fun theGpsOffDialogOpensTheLocationSettingsTheReconnectOneNamesTheLastWatchAndAnUnknownContentCloses() {
        val gps = open(2)
        assertEquals(gps.getString(res.StringIds.gps_notopen), gps.findViewById<TextView>(IdRes.btdialog_title)!!.text)
        gps.findViewById<android.view.View>(IdRes.btdialog_confirm)!!.performClick()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(gps).nextStartedActivityForResult.intent.action)

        WatchLink.reset()
        val watch = SimulatedWatch.place("HUAWEI WATCH GT 2-0A1", "A4:C1:38:00:00:01", 34)
        WatchLink.add(watch)
        val reconnect = open(4)
        assertEquals(reconnect.getString(res.StringIds.ids_btsdk_confirm_reconnect_content, watch.name, watch.name),
            reconnect.findViewById<TextView>(IdRes.btdialog_title)!!.text)
        reconnect.findViewById<android.view.View>(IdRes.btdialog_confirm)!!.performClick()
        val search = shadowOf(reconnect).nextStartedActivity
        assertEquals(SearchReusltActivity::class.java.name, search.component!!.className)
        assertEquals(1, search.getIntExtra("device_type", 0))
        assertTrue(reconnect.isFinishing)

        assertTrue(open(9).isFinishing)
    }
}
