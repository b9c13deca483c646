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
import res.IdRes
import watch.SimulatedWatch
import watch.WatchLink

/** Device types → models → the phone service adds the chosen model with its product id and Bluetooth type. */
@RunWith(RobolectricTestRunner::class)
class DeviceTypeScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun rowViews(list: ListView) = (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }

    private fun clickRow(list: ListView, row: View) = list.performItemClick(row, 0, 0)

    private fun clickModel(list: ListView, name: String, watch: SimulatedWatch): com.altania.tdcommonmodel.datatypes.DeviceInfo {
        val row = rowViews(list).first { it.findViewById<TextView>(IdRes.product_type_name)!!.text == name }
        clickRow(list, row)
        WatchLink.waitUntil { WatchLink.states.any { it.deviceIdentify == watch.mac && it.deviceConnectState == 2 } }
        assertEquals(true, watch.connected)
        return WatchLink.hub.getConnectedDeviceInfoByIdentify(watch.mac)
    }

    @Test
    fun aModelRowAddsTheWatchWithTheTablesProductIdAndBluetoothType() {
        WatchLink.reset()
        // the watches' own product types differ from the table's: the hub gets the table's
        val band = SimulatedWatch.place("HUAWEI B6-0B2", "A4:C1:38:00:00:02", 0)
        val watch = SimulatedWatch.place("HUAWEI WATCH GT 2-0A1", "A4:C1:38:00:00:01", 0)
        val types = Robolectric.buildActivity(DeviceListActivity::class.java).setup().get()

        types.findViewById<View>(IdRes.wristband)!!.performClick()
        val bandIntent = shadowOf(types).nextStartedActivity
        assertEquals(DeviceDetailActivity::class.java.name, bandIntent.component!!.className)
        val bands = Robolectric.buildActivity(DeviceDetailActivity::class.java, bandIntent).setup().get()
        val bandList = bands.findViewById<ListView>(IdRes.product_type)!!
        assertEquals(app.resources.getStringArray(res.ArrayIds.td_band).toList(),
            rowViews(bandList).map { it.findViewById<TextView>(IdRes.product_type_name)!!.text.toString() })
        assertEquals(app.getString(res.StringIds.td_product_type_band), bands.supportActionBar!!.title)
        WatchLink.waitUntil { wear.response.WearServiceManager.getBoundService() != null }
        val addedBand = clickModel(bandList, app.getString(res.StringIds.td_band6), band)
        assertEquals(listOf(58, 1), listOf(addedBand.productType, addedBand.deviceBluetoothType))

        types.findViewById<View>(IdRes.watch)!!.performClick()
        val models = Robolectric.buildActivity(DeviceDetailActivity::class.java, shadowOf(types).nextStartedActivity).setup().get()
        val added = clickModel(models.findViewById(IdRes.product_type)!!, app.getString(res.StringIds.td_watch_gt2), watch)
        assertEquals(listOf(34, 1), listOf(added.productType, added.deviceBluetoothType))
    }
}
