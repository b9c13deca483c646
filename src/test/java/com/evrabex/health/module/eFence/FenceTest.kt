package com.evrabex.health.module.eFence

import android.content.Intent
import android.os.Looper
import com.evrabex.health.Backend
import com.evrabex.health.module.device.DeviceTestSupport.logIn
import com.evrabex.health.module.device.DeviceTestSupport.messageDialog
import com.evrabex.health.module.device.DeviceTestSupport.rows
import com.evrabex.health.module.device.DeviceTestSupport.texts
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Electronic fence: the list, a fence's page with its remind switch and delete, the list refreshed after each. */
@RunWith(RobolectricTestRunner::class)
class FenceTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = Backend.start()

        @AfterClass @JvmStatic fun stop() = Backend.stop()
    }

    @Test
    fun aFencesRemindSwitchAndDeleteReachTheServerAndRefreshTheList() {
        val uid = logIn()
        val duid = Backend.server.addFence(uid, "家", "北京市东城区", 39.9087, 116.3975, 300)
        val screen = Robolectric.buildActivity(FenceSettingActivity::class.java, Intent().putExtra("arg1", uid)).setup().get()
        val list = screen.supportFragmentManager.fragments.filterIsInstance<FenceListActivity>().single()
        Backend.waitUntil { list.binding.recyclerView.adapter?.itemCount == 1 }
        val row = rows(list.binding.recyclerView).single()
        assertEquals(listOf("家"), texts(row))

        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val fence = screen.supportFragmentManager.fragments.filterIsInstance<ElectricFenceFragment>().single()
        assertEquals("北京市东城区", fence.binding.addressName.text.toString())
        assertEquals("范围300米", fence.binding.fenceRadius.text.toString())
        assertFalse(fence.binding.ringTip.isChecked)

        fence.binding.ringTip.performClick()
        Backend.waitUntil { Backend.server.fence(duid)?.get("remindModel") == 1 }

        fence.binding.delete.performClick()
        messageDialog(screen).binding.confirm.performClick()
        Backend.waitUntil { screen.supportFragmentManager.fragments.none { it is ElectricFenceFragment } }
        assertNull(Backend.server.fence(duid))
        Backend.waitUntil { list.binding.recyclerView.adapter?.itemCount == 0 && texts(list.binding.loadView).contains("暂无数据") }
    }
}
