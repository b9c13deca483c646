package com.evrabex.health.module.device.alert

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import app.drawable.ViewIds
import com.evrabex.health.Backend
import com.evrabex.health.common.AppStorage
import com.evrabex.health.dialog.IntervalPickerDialog
import com.evrabex.health.mmkv.DeviceRepository
import com.evrabex.health.module.device.DeviceTestSupport.bind
import com.evrabex.health.module.device.DeviceTestSupport.logIn
import com.evrabex.health.module.device.DeviceTestSupport.messageDialog
import com.evrabex.health.module.device.DeviceTestSupport.rows
import com.evrabex.health.module.device.DeviceTestSupport.texts
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The M3 settings: header and function list, alert switches, locate interval, heart-rate and SpO2 alerts, disconnect. */
@RunWith(RobolectricTestRunner::class)
class M3SettingsTest {
    companion object {
        private var imei = 862000000000031L

        @BeforeClass @JvmStatic fun start() = Backend.start()

        @AfterClass @JvmStatic fun stop() = Backend.stop()
    }

    private lateinit var uid: String
    private val settings by lazy { Robolectric.buildActivity(M3SeriesDeviceSettingActivity::class.java).setup().get() }

    @Before
    fun bindAnM3() {
        uid = logIn()
        bind("M3", (imei++).toString())
    }

    private inline fun <reified F : Fragment> page(): F {
        shadowOf(Looper.getMainLooper()).idle()
        return settings.supportFragmentManager.fragments.filterIsInstance<F>().last()
    }

    /** Opens the function with this title from the function list. */
    private inline fun <reified F : Fragment> open(title: String): F {
        rows(page<DeviceFunctionFragment>().binding.rvDeviceFun).first { texts(it).contains(title) }
            .findViewById<View>(ViewIds.complexEntranceLayout)!!.performClick()
        return page()
    }

    private fun pickInterval(index: Int) {
        val dialog = page<IntervalPickerDialog<*>>()
        rows(dialog.binding.dialogList)[index].performClick()
    }

    private fun alerts() = runBlocking { DeviceRepository.fetchAlertDevice(uid) }

    private fun storedInterval() = AppStorage.instance.deviceConfig.decodeInt("interval_$uid", 0)

    @Test
    fun showsTheDeviceAndItsFunctions() {
        val header = page<DeviceFunctionFragment>().binding
        assertEquals("M3 智能手表", header.deviceModel.text.toString())
        Backend.waitUntil { header.deviceBattery.text == "100%" }
        Backend.waitUntil { header.deviceExtraInfo.text.contains("IMEI:${DeviceRepository.getSavedDevice()?.imei}") }
        assertEquals(listOf("通知与提醒", "预警提醒", "设置", "定位设置", "心率测量预警设置", "血氧测量预警设置"),
            rows(header.rvDeviceFun).map { row -> texts(row).first { it.isNotEmpty() } })
    }

    @Test
    fun anAlertSwitchIsSentToTheServer() {
        val switches = open<AlertSwitchFragment>("预警提醒")
        Backend.waitUntil { switches.loaded }
        val hr = rows(switches.binding.alertRecyclerView).first { texts(it).contains("心率预警") }
        assertTrue(rows(switches.binding.alertRecyclerView).none { texts(it).contains("跌倒预警") })
        hr.findViewById<View>(ViewIds.functionToggle)!!.performClick()
        Backend.waitUntil { alerts().heartSwitch == 1 }
    }

    @Test
    fun theLocateIntervalIsStored() {
        val locate = open<LocateSettingFragment>("定位设置")
        shadowOf(Looper.getMainLooper()).idle()
        locate.binding.locationSwitch.isChecked = true
        locate.binding.remindIntervalLayout.performClick()
        pickInterval(1)
        assertEquals("2小时", locate.binding.locationIntervalText.text.toString())
        locate.binding.saveSetting.performClick()
        Backend.waitUntil { ShadowToast.getTextOfLatestToast() == "保存成功" }
        assertEquals(7200, storedInterval())
    }

    @Test
    fun theHeartRateLimitsAreSentAndTheIntervalStored() {
        val hr = open<HeartRateAlertFragment>("心率测量预警设置")
        Backend.waitUntil { hr.binding.measureSet.interval != 0 }
        hr.binding.maxRulerView.setHrRulerLimit(true, 130f)
        hr.binding.minRulerView.setHrRulerLimit(false, 45f)
        hr.binding.measureSet.showIntervalSelect!!.invoke()
        pickInterval(3)
        hr.binding.saveSetting.performClick()
        Backend.waitUntil { ShadowToast.getTextOfLatestToast() == "保存成功" }
        assertEquals(130 to 45, alerts().let { it.heartMax to it.heartMin })
        assertEquals(60, storedInterval())
    }

    @Test
    fun theSpo2LimitIsSentAndTheIntervalStored() {
        val spo2 = open<AlertSettingFragment>("血氧测量预警设置")
        Backend.waitUntil { spo2.binding.measureSetView.interval != 0 }
        spo2.binding.spo2hRulerView.setSpo2hRulerLimit(92f)
        spo2.binding.measureSetView.showIntervalSelect!!.invoke()
        pickInterval(0)
        spo2.binding.saveSetting.performClick()
        Backend.waitUntil { ShadowToast.getTextOfLatestToast() == "保存成功" }
        assertEquals(92.0, alerts().spo2Min, 0.0)
        assertEquals(10, storedInterval())
    }

    @Test
    fun disconnectingUnpairsTheDeviceAndCloses() {
        page<DeviceFunctionFragment>().binding.disconnect.performClick()
        val dialog = messageDialog(settings)
        assertEquals("确定断开连接吗？", dialog.message)
        dialog.binding.confirm.performClick()
        Backend.waitUntil { settings.isFinishing }
        assertEquals(listOf(0), runBlocking { DeviceRepository.fetchDevices() }.map { it.state })
    }
}
