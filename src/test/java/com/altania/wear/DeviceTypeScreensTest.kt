package com.altania.wear

import android.content.ComponentName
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

@RunWith(RobolectricTestRunner::class)
class DeviceTypeScreensTest {
    @Test
    fun watchAndBandLeadToTheirModelLists() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.altania.tdservicesmgr.WearService"))
        val types = Robolectric.buildActivity(DeviceListActivity::class.java).setup().get()

        types.findViewById<android.view.View>(IdRes.watch)!!.performClick()
        val watch = shadowOf(types).nextStartedActivity
        assertEquals(DeviceDetailActivity::class.java.name, watch.component!!.className)
        assertEquals("watch", watch.getStringExtra("type"))
        types.findViewById<android.view.View>(IdRes.wristband)!!.performClick()
        val band = shadowOf(types).nextStartedActivity
        assertEquals("band", band.getStringExtra("type"))

        val models = Robolectric.buildActivity(DeviceDetailActivity::class.java, band).setup().get()
        val list = models.findViewById<ListView>(IdRes.product_type)!!
        assertEquals(app.resources.getStringArray(res.ArrayIds.td_band).toList(),
            (0 until list.adapter.count).map { (list.adapter.getView(it, null, list).findViewById<TextView>(IdRes.product_type_name))!!.text.toString() })
        assertEquals(app.getString(res.StringIds.td_product_type_band), models.supportActionBar!!.title)
    }
}
