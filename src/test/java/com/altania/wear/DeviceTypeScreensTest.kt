package com.altania.wear

import android.view.View
import android.widget.ListView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import res.IdRes
import watch.SimulatedWatch
import watch.WatchLink

/** Device types → models → the phone service adds the chosen model with its product id and Bluetooth type. */
@RunWith(RobolectricTestRunner::class)
class DeviceTypeScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun rowViews(list: ListView) = (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }

    private fun clickRow(list: ListView, row: View) = list.performItemClick(row, 0, 0)

    @Test
    fun aWatchModelRowAddsTheWatchWithItsProductIdAndBluetoothTypeAndBandRowsAreListed() {
        WatchLink.reset()
        val watch = SimulatedWatch.place("HUAWEI WATCH GT 2-0A1", "A4:C1:38:00:00:01", 34)
        val types = Robolectric.buildActivity(DeviceListActivity::class.java).setup().get()

        types.findViewById<View>(IdRes.wristband)!!.performClick()
        val band = shadowOf(types).nextStartedActivity
        assertEquals(DeviceDetailActivity::class.java.name, band.component!!.className)
        val bands = Robolectric.buildActivity(DeviceDetailActivity::class.java, band).setup().get()
        val bandList = bands.findViewById<ListView>(IdRes.product_type)!!
        assertEquals(app.resources.getStringArray(res.ArrayIds.td_band).toList(),
            rowViews(bandList).map { it.findViewById<TextView>(IdRes.product_type_name)!!.text.toString() })
        assertEquals(app.getString(res.StringIds.td_product_type_band), bands.supportActionBar!!.title)

        types.findViewById<View>(IdRes.watch)!!.performClick()
        val models = Robolectric.buildActivity(DeviceDetailActivity::class.java, shadowOf(types).nextStartedActivity).setup().get()
        val list = models.findViewById<ListView>(IdRes.product_type)!!
        WatchLink.waitUntil { wear.response.WearServiceManager.getBoundService() != null }
        val gt2 = rowViews(list).first { it.findViewById<TextView>(IdRes.product_type_name)!!.text == app.getString(res.StringIds.td_watch_gt2) }
        clickRow(list, gt2)
        WatchLink.waitUntil { WatchLink.states.any { it.deviceIdentify == watch.mac && it.deviceConnectState == 2 } }

        assertEquals(true, watch.connected)
        val added = WatchLink.hub.getConnectedDeviceInfoByIdentify(watch.mac)
        assertEquals(34, added.productType)
        assertEquals(1, added.deviceBluetoothType)

        gt2.findViewById<TextView>(IdRes.product_type_name)!!.text = "HUAWEI WATCH X"
        clickRow(list, gt2)
        assertEquals(app.getString(res.StringIds.td_unknown_error), ShadowToast.getTextOfLatestToast())
    }
}
