package com.evrabex.health.module.device

import android.view.View
import app.drawable.ViewIds
import com.evrabex.health.Backend
import com.evrabex.health.entity.PlatformSupportDevice
import com.evrabex.health.module.device.DeviceTestSupport.bind
import com.evrabex.health.module.device.DeviceTestSupport.logIn
import com.evrabex.health.module.device.DeviceTestSupport.messageDialog
import com.evrabex.health.module.device.DeviceTestSupport.rows
import com.evrabex.health.module.device.DeviceTestSupport.text
import com.evrabex.health.module.device.DeviceTestSupport.texts
import com.evrabex.health.module.device.alert.M3SeriesDeviceSettingActivity
import com.evrabex.health.module.device.seriescontact.IW36SeriesDeviceSettingActivity
import com.evrabex.health.module.deviceBind.AddDeviceActivity
import com.evrabex.health.module.deviceBind.ScanDeviceQrActivity
import com.evrabex.health.network.Api
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** My devices: the list, add (unpair first), reconnect, delete and the settings a connected device opens. */
@RunWith(RobolectricTestRunner::class)
class MyDeviceActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = Backend.start()

        @AfterClass @JvmStatic fun stop() = Backend.stop()
    }

    private val page by lazy { Robolectric.buildActivity(MyDeviceActivity::class.java).setup().get() }

    /** The rows once the list has loaded this many devices. */
    private fun loaded(count: Int): List<View> {
        Backend.waitUntil { page.binding.rvDevice.adapter?.itemCount == count }
        return rows(page.binding.rvDevice)
    }

    @Test
    fun listsTheDevicesWithTheirState() {
        logIn()
        bind("IW36", "862000000000001")
        bind("M3", "862000000000002")

        val (iw36, m3) = loaded(2)
        assertEquals("IW36 智能手表", text(iw36, ViewIds.deviceName))
        assertEquals("imei:862000000000001", text(iw36, ViewIds.deviceId))
        assertEquals("未连接", text(iw36, ViewIds.deviceStatus))
        assertEquals(View.GONE, iw36.findViewById<View>(ViewIds.deviceBattery)!!.visibility)
        assertEquals("已连接", text(m3, ViewIds.deviceStatus))
        assertEquals("100%", text(m3, ViewIds.deviceBattery))
        assertEquals(View.GONE, page.binding.loadView.visibility)
    }

    @Test
    fun anEmptyListAndAFailedLoadAreShown() {
        logIn()
        Backend.waitUntil { texts(page.binding.loadView).contains("暂无数据") }
        assertEquals(View.GONE, page.binding.rvDevice.visibility)

        Api.Url.BASE_URL = "http://127.0.0.1:1/admin"
        page.loadDeviceList()
        Backend.waitUntil { texts(page.binding.loadView).contains("网络不可用，请检查网络设置") }
    }

    @Test
    fun addingWithADeviceInUseUnpairsItBeforeTheScanPage() {
        logIn()
        bind("M3", "862000000000003")
        loaded(1)

        page.binding.add.performClick()
        Backend.waitUntil { page.supportFragmentManager.fragments.any { it is com.evrabex.health.dialog.MessageDialog } }
        val dialog = messageDialog(page)
        assertEquals("请先解除配对再连接新设备", dialog.message)
        dialog.binding.confirm.performClick()

        Backend.waitUntil { shadowOf(page).peekNextStartedActivity() != null }
        assertEquals(ScanDeviceQrActivity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)
        page.loadDeviceList()
        Backend.waitUntil { text(rows(page.binding.rvDevice)[0], ViewIds.deviceStatus) == "未连接" }
    }

    @Test
    fun addingWithNoDeviceInUseOpensTheScanPage() {
        logIn()
        loaded(0)
        page.binding.appBar.rightIcon.performClick()
        Backend.waitUntil { shadowOf(page).peekNextStartedActivity() != null }
        assertEquals(ScanDeviceQrActivity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)
    }

    @Test
    fun reconnectingUnpairsTheDeviceInUseThenOpensTheBindPageForTheChosenOne() {
        logIn()
        bind("IW36", "862000000000004")
        bind("M3", "862000000000005")

        loaded(2)[0].findViewById<View>(ViewIds.contentLayout)!!.performClick()
        val confirm = messageDialog(page)
        assertEquals("确定连接该设备吗？", confirm.message)
        confirm.binding.confirm.performClick()
        Backend.waitUntil { page.supportFragmentManager.fragments.filterIsInstance<com.evrabex.health.dialog.MessageDialog>().any { it.message == "请先解除配对再连接新设备" } }
        messageDialog(page).binding.confirm.performClick()

        Backend.waitUntil { shadowOf(page).peekNextStartedActivity() != null }
        val started = shadowOf(page).nextStartedActivity
        assertEquals(AddDeviceActivity::class.java.name, started.component?.className)
        assertEquals(2, started.getIntExtra("operateAction", 0))
        assertEquals("862000000000004", started.getParcelableExtra<PlatformSupportDevice>("arg2")!!.imei)
        page.loadDeviceList()
        Backend.waitUntil { rows(page.binding.rvDevice).all { text(it, ViewIds.deviceStatus) == "未连接" } }
    }

    @Test
    fun aDeviceInUseCannotBeDeletedOthersAreAfterConfirming() {
        logIn()
        bind("IW36", "862000000000006")
        bind("M3", "862000000000007")
        val (iw36, m3) = loaded(2)

        m3.findViewById<View>(ViewIds.delDevice)!!.performClick()
        assertEquals("请先解绑再删除", ShadowToast.getTextOfLatestToast())

        iw36.findViewById<View>(ViewIds.delDevice)!!.performClick()
        val dialog = messageDialog(page)
        assertEquals("确定删除该设备吗？", dialog.message)
        dialog.binding.confirm.performClick()
        Backend.waitUntil { page.binding.rvDevice.adapter?.itemCount == 1 }
        assertEquals("imei:862000000000007", text(rows(page.binding.rvDevice)[0], ViewIds.deviceId))
    }

    @Test
    fun aConnectedDeviceOpensTheSettingsOfItsSeries() {
        for ((alias, settings) in listOf("M3" to M3SeriesDeviceSettingActivity::class.java, "IW36" to IW36SeriesDeviceSettingActivity::class.java)) {
            logIn()
            bind(alias, "86200000000001" + alias.length)
            val page = Robolectric.buildActivity(MyDeviceActivity::class.java).setup().get()
            Backend.waitUntil { page.binding.rvDevice.adapter?.itemCount == 1 }
            rows(page.binding.rvDevice)[0].findViewById<View>(ViewIds.contentLayout)!!.performClick()
            assertEquals(settings.name, shadowOf(page).nextStartedActivity.component?.className)
            assertNull(shadowOf(page).nextStartedActivity)
        }
    }
}
