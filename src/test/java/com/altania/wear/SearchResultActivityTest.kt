package com.altania.wear

import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.DialogInterface
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import res.IdRes

@RunWith(RobolectricTestRunner::class)
class SearchResultActivityTest {
    @Test
    fun withBluetoothOffTheSearchAsksToEnableItAndNotFoundShowsThePairingHint() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.altania.tdservicesmgr.WearService"))
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        val search = Robolectric.buildActivity(SearchReusltActivity::class.java).setup().get()

        val enable = ShadowAlertDialog.getLatestDialog() as AlertDialog
        assertEquals(search.getString(res.StringIds.bluetooth_not_open), shadowOf(enable).title)
        enable.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(search).nextStartedActivityForResult.intent.action)

        search.findViewById<android.view.View>(IdRes.no_found_mydevice)!!.performClick()
        assertEquals(search.getString(res.StringIds.paired_boot), shadowOf(ShadowAlertDialog.getLatestDialog() as AlertDialog).title)
    }
}
