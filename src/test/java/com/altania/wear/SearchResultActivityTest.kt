package com.altania.wear

import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import res.IdRes
import watch.SimulatedWatch
import watch.WatchLink

/** Search: the phone service's scan (dialog messages 10033/10004) lists the watches in range; a row leads to pairing. */
@RunWith(RobolectricTestRunner::class)
class SearchResultActivityTest {
    @Before
    fun setUp() {
        WatchLink.reset()
    }

    private fun visible(search: SearchReusltActivity, id: Int) = search.findViewById<View>(id)!!.visibility == View.VISIBLE

    @Test
    fun nothingFoundShowsTheHintThenARescanListsTheWatchAndItsRowOpensPairingOnceBluetoothIsOn() {
        val search = Robolectric.buildActivity(SearchReusltActivity::class.java).setup().get()
        WatchLink.waitUntil { visible(search, IdRes.search_failed_layout) }
        search.findViewById<View>(IdRes.no_found_mydevice)!!.performClick()
        assertEquals(search.getString(res.StringIds.paired_boot), shadowOf(ShadowAlertDialog.getLatestDialog() as AlertDialog).title)

        val watch = SimulatedWatch.place("HUAWEI WATCH GT 2-0A1", "A4:C1:38:00:00:01", 34)
        search.findViewById<View>(IdRes.research_button)!!.performClick()
        WatchLink.waitUntil { visible(search, IdRes.search_success_layout) }
        val list = search.findViewById<ListView>(IdRes.result_list)!!
        assertEquals(listOf(watch.name), (0 until list.adapter.count).map {
            list.adapter.getView(it, null, list).findViewById<TextView>(IdRes.product_type_name)!!.text.toString() })

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        WatchLink.waitUntil { ShadowToast.getTextOfLatestToast() == search.getString(res.StringIds.retry_open_bluetooth) }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        WatchLink.waitUntil { shadowOf(search).peekNextStartedActivity() != null }
        val pair = shadowOf(search).nextStartedActivity
        assertEquals(PairActivity::class.java.name, pair.component!!.className)
        assertEquals(watch.name, pair.getStringExtra("deviceName"))
        assertEquals(watch.mac, pair.getStringExtra("deviceIdentify"))
    }

    @Test
    fun withBluetoothOffTheSearchAsksToEnableIt() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        val search = Robolectric.buildActivity(SearchReusltActivity::class.java).setup().get()

        val enable = ShadowAlertDialog.getLatestDialog() as AlertDialog
        assertEquals(search.getString(res.StringIds.bluetooth_not_open), shadowOf(enable).title)
        enable.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(search).nextStartedActivityForResult.intent.action)
    }
}
