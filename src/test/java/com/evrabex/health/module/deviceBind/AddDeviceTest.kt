package com.evrabex.health.module.deviceBind

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import app.drawable.ViewIds
import com.evrabex.health.Backend
import com.evrabex.health.dialog.DeviceTypeDialog
import com.evrabex.health.dialog.MessageDialog
import com.evrabex.health.entity.DeviceModelInfo
import com.evrabex.health.mmkv.DeviceRepository
import com.evrabex.health.module.device.DeviceTestSupport.bind
import com.evrabex.health.module.device.DeviceTestSupport.logIn
import com.evrabex.health.module.device.DeviceTestSupport.messageDialog
import com.evrabex.health.module.device.DeviceTestSupport.rows
import com.evrabex.health.module.device.DeviceTestSupport.text
import com.huawei.hms.ml.scan.HmsScan
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

/** Adding a device: the QR scan page and its three answers, the supported-device list, binding by IMEI. */
@RunWith(RobolectricTestRunner::class)
class AddDeviceTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = Backend.start()

        @AfterClass @JvmStatic fun stop() = Backend.stop()
    }

    @Before
    fun setUp() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() } // the beep
    }

    /** The scan page, with the camera allowed, once its scanner is up. */
    private fun scanPage(): ScanDeviceQrActivity {
        val controller = Robolectric.buildActivity(ScanDeviceQrActivity::class.java)
        shadowOf(controller.get().application).grantPermissions(Manifest.permission.CAMERA)
        val scan = controller.setup().get()
        Backend.waitUntil { scan.scanView != null }
        return scan
    }

    private fun bindPage(activity: AddDeviceActivity): BindDeviceFragment {
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<BindDeviceFragment>().single()
    }

    @Test
    fun aCodeOfSeveralModelsOffersTheChooserAndTheChosenOneIsBound() {
        logIn()
        val scan = scanPage()
        scan.scanView!!.onScanned(HmsScan("IMEI:862000000000021"))
        Backend.waitUntil { scan.supportFragmentManager.fragments.any { it is DeviceTypeDialog } }
        val chooser = scan.supportFragmentManager.fragments.filterIsInstance<DeviceTypeDialog>().single()
        assertEquals(listOf("IW36", "M3"), chooser.devices.map { it.deviceAlias })
        assertEquals("M3 智能手表", text(rows(chooser.binding.rvDeviceType)[1], ViewIds.deviceTypeName))
        chooser.binding.rvDeviceType.let { rows(it)[1].findViewById<View>(ViewIds.deviceModelLayout)!!.performClick() }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(chooser.isAdded)

        val started = shadowOf(scan).nextStartedActivity
        assertEquals(1, started.getIntExtra("operateAction", 0))
        assertTrue(scan.isFinishing)
        val add = Robolectric.buildActivity(AddDeviceActivity::class.java, started).setup().get()
        val page = bindPage(add)
        assertEquals("862000000000021", page.binding.imeiText.text.toString())
        page.binding.nextStep.performClick()

        Backend.waitUntil { add.isFinishing }
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast())
        assertEquals("862000000000021", DeviceRepository.getSavedDevice()?.imei)
        assertEquals("metamed-m", DeviceRepository.getSavedDevice()?.product)
        assertEquals(listOf("862000000000021"), runBlocking { DeviceRepository.fetchDevices() }.map { it.imei })
    }

    @Test
    fun aCodeOfOneModelOpensItsBindPage() {
        logIn()
        bind("IW36", "862000000000022")
        val scan = scanPage()
        scan.scanView!!.onScanned(HmsScan("862000000000022"))
        Backend.waitUntil { scan.isFinishing }
        val started = shadowOf(scan).nextStartedActivity
        assertEquals(AddDeviceActivity::class.java.name, started.component?.className)
        assertEquals("IW36", started.getParcelableExtra<DeviceModelInfo>("arg1")!!.deviceAlias)
    }

    @Test
    fun aCodeOfNoModelSaysSoAndScansAgainOrCloses() {
        logIn()
        val scan = scanPage()
        scan.scanView!!.onScanned(HmsScan("86200000000002399"))
        Backend.waitUntil { scan.supportFragmentManager.fragments.any { it is MessageDialog } }
        val dialog = messageDialog(scan)
        assertEquals("未发现对应型号设备", dialog.title)
        dialog.binding.confirm.performClick()
        assertFalse(scan.isFinishing)

        scan.scanView!!.onScanned(HmsScan("86200000000002399"))
        Backend.waitUntil { scan.supportFragmentManager.fragments.count { it is MessageDialog } == 1 && messageDialog(scan) !== dialog }
        messageDialog(scan).binding.cancel.performClick()
        assertTrue(scan.isFinishing)
    }

    @Test
    fun manualAddListsTheSupportedDevicesAndBindsTheOneChosen() {
        logIn()
        val scan = scanPage()
        scan.binding.tip2.performClick()
        val add = Robolectric.buildActivity(AddDeviceActivity::class.java, shadowOf(scan).nextStartedActivity).setup().get()
        val list = add.supportFragmentManager.fragments.filterIsInstance<FrameHeader>().single().binding.rvDevice
        Backend.waitUntil { list.adapter?.itemCount == 3 }
        val iw36 = rows(list)[0]
        assertEquals("IW36 智能手表", text(iw36, ViewIds.deviceTypeName))
        iw36.performClick()

        val page = bindPage(add)
        page.binding.imeiText.setText("862000000000024")
        page.binding.nextStep.performClick()
        Backend.waitUntil { add.isFinishing }
        assertEquals("iw36", DeviceRepository.getSavedDevice()?.product)
    }

    @Test
    fun anEmptyImeiIsRefusedAndAScannedOneIsFilledIn() {
        logIn()
        val add = Robolectric.buildActivity(AddDeviceActivity::class.java, Intent().putExtra("operateAction", 1)
            .putExtra("arg1", runBlocking { DeviceRepository.fetchDeviceModels("862000000000026") }.last())).setup().get()
        val page = bindPage(add)
        page.binding.imeiText.setText("")
        page.binding.nextStep.performClick()
        assertEquals("请输入设备号", ShadowToast.getTextOfLatestToast())
        assertNull(DeviceRepository.getSavedDevice())

        page.binding.imeiLayout.findViewById<View>(com.google.android.material.R.id.text_input_end_icon)!!.performClick()
        val scanning = shadowOf(add).nextStartedActivityForResult.intent
        shadowOf(add).receiveResult(scanning, Activity.RESULT_OK, Intent().putExtra("arg1", "IMEI:862000000000025"))
        assertEquals("862000000000025", page.binding.imeiText.text.toString())
    }
}
