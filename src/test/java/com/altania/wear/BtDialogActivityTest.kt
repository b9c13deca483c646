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

@RunWith(RobolectricTestRunner::class)
class BtDialogActivityTest {
    @Test
    fun theGpsOffDialogOpensTheLocationSettingsAndAnUnknownContentCloses() {
        val dialog = Robolectric.buildActivity(BtDialogActivity::class.java, Intent().putExtra("content", 2)).setup().get()
        assertEquals(dialog.getString(res.StringIds.gps_notopen), dialog.findViewById<TextView>(IdRes.btdialog_title)!!.text)
        dialog.findViewById<android.view.View>(IdRes.btdialog_confirm)!!.performClick()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(dialog).nextStartedActivityForResult.intent.action)

        val other = Robolectric.buildActivity(BtDialogActivity::class.java, Intent().putExtra("content", 9)).setup().get()
        assertTrue(other.isFinishing)
    }
}
