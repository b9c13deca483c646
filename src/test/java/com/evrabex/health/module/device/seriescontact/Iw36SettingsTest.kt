package com.evrabex.health.module.device.seriescontact

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.drawable.StringRes
import app.drawable.ViewIds
import com.drake.brv.utils.bindingAdapter
import app.binding.Iw36PpgHrvSettingBinding
import com.evrabex.health.Backend
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.dialog.ContactEditDialog
import com.evrabex.health.dialog.IntervalPickerDialog
import com.evrabex.health.dialog.MessageDialog
import com.evrabex.health.entity.DeviceFunction
import com.evrabex.health.entity.FSeriesContact
import com.evrabex.health.dialog.TimeIntervalDialog
import com.evrabex.health.entity.User
import com.evrabex.health.mmkv.DeviceRepository
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.module.device.DeviceRegistry
import com.evrabex.health.module.device.DeviceTestSupport
import com.evrabex.health.tools.GsonProvider
import com.evrabex.health.tools.ResourceUtils
import com.evrabex.health.view.DetectMeasureSetView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

/** The IW36 watch settings: the hub opened for the connected watch, each page and the bytes it sends. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp") // a phone's screen: below the watch's picture the hub's list has room for its rows
class Iw36SettingsTest {
    companion object {
        const val IMEI = "860000000000011"
        const val RELATIVE_IMEI = "860000000000022"
    }

    private lateinit var user: User

    @Before
    fun setUp() {
        Backend.start()
        Backend.reset()
        Backend.register("13800000111", "secret1")
        val answer = Backend.post("/user/login/login", """{"phone":"13800000111","loginType":1,"password":"secret1"}""")
        user = GsonProvider.getGson().fromJson(JsonParser.parseString(answer).asJsonObject["data"], User::class.java)
        UserSessionStore.setCurrentUser(user)
        api("POST", "/user/device/match", mapOf("uid" to user.uid, "imei" to IMEI, "deviceDuid" to "dm-iw36", "name" to "IW36"))
        runBlocking { DeviceRepository.refreshUserDevices() }
    }

    @After
    fun tearDown() = Backend.stop()

    /** Calls the stand-in as the logged-in user. */
    private fun api(method: String, path: String, params: Map<String, Any?>): JsonObject {
        val query = if (method == "GET") "?" + params.entries.joinToString("&") { "${it.key}=${URLEncoder.encode("${it.value}", "UTF-8")}" } else ""
        return (URL(Backend.server.baseUrl() + path + query).openConnection() as HttpURLConnection).run {
            requestMethod = method
            setRequestProperty("authorization", user.token)
            if (method != "GET") {
                doOutput = true
                setRequestProperty("Content-Type", "application/json")
                outputStream.use { it.write(GsonProvider.getGson().toJson(params).toByteArray()) }
            }
            JsonParser.parseString(inputStream.bufferedReader().readText()).asJsonObject
        }
    }

    /** A relative of the user, wearing the IW36 watch [RELATIVE_IMEI]; returns the relative's uid. */
    private fun relative(): String {
        api("POST", "/family/sendSmsCode", mapOf("userId" to user.uid, "phone" to "13800000222"))
        api("POST", "/family/bindDevice", mapOf("code" to Backend.server.smsCode("13800000222"), "imei" to RELATIVE_IMEI,
            "deviceDuid" to "dm-iw36", "mainUserId" to user.uid, "relation" to "父亲", "phone" to "13800000222", "serverFlag" to 2))
        return Backend.server.userByPhone("13800000222")!!["uid"].toString()
    }

    /** Runs the main looper with its clock (the sender waits 2 s after each command) until [done] holds. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (done()) return
            check(System.currentTimeMillis() < end) { "not done within 10 s" }
            Thread.sleep(10)
        }
    }

    private fun settings(uid: String? = null) = Robolectric.buildActivity(IW36SeriesDeviceSettingActivity::class.java,
        Intent().putExtra("arg1", uid ?: user.uid)).setup().get()

    private inline fun <reified T : Fragment> IW36SeriesDeviceSettingActivity.page(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull()

    /** Clicks the hub's row [nameRes] (scrolled into view), as the user opens a page or runs a command. */
    private fun IW36SeriesDeviceSettingActivity.open(nameRes: Int) {
        waitFor { page<Iw36DeviceFragment>() != null }
        val list = page<Iw36DeviceFragment>()!!.binding.rvDeviceFun
        var at = -1
        waitFor { // the rows are set again when the device loads: find the row and scroll to it until it is laid out
            at = list.bindingAdapter.models?.indexOfFirst { (it as? DeviceFunction)?.nameRes == nameRes } ?: -1
            if (at >= 0) (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(at, 0)
            at >= 0 && list.findViewHolderForAdapterPosition(at) != null
        }
        list.findViewHolderForAdapterPosition(at)!!.itemView.findViewById<View>(ViewIds.complexEntranceLayout)!!.performClick()
    }

    private fun RecyclerView.row(at: Int, id: Int): View {
        scrollToPosition(at)
        waitFor { findViewHolderForAdapterPosition(at) != null }
        val item = findViewHolderForAdapterPosition(at)!!.itemView
        return if (id == View.NO_ID) item else item.findViewById<View>(id)!!
    }

    private fun sent(imei: String = IMEI) = Backend.server.commands(imei).map { c ->
        (c["params"] as List<*>).map { it.toString().removePrefix("0x").toInt(16) }
    }

    private fun waitForCommands(n: Int, imei: String = IMEI): List<List<Int>> {
        waitFor { Backend.server.commands(imei).size >= n }
        return sent(imei)
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    private fun alertConfig(uid: String) = api("GET", "/user-monitor-alarm-config/getUserMonitorAlarmConfig", mapOf("uid" to uid))["data"].asJsonObject

    @Test
    fun theHeaderShowsTheWatchAndDisconnectClosesThePage() {
        val activity = settings()
        val hub = activity.page<Iw36DeviceFragment>()!!
        waitFor { hub.binding.deviceExtraInfo.text.contains("IMEI:$IMEI") && hub.binding.connectState.text == "佩戴中" }
        assertEquals("IW36", hub.binding.deviceModel.text)
        // the app knows the watch type's settings page (the relative detail page opens it this way)
        assertEquals(IW36SeriesDeviceSettingActivity::class.java, DeviceRegistry.getDetailActivityClass())
        assertEquals("100%", hub.binding.deviceBattery.text)
        assertTrue(hub.binding.lastSync.text.startsWith("最后更新: "))
        assertTrue(hub.binding.deviceExtraInfo.text.contains("最近定位时间: "))

        hub.binding.disconnect.performClick()
        waitFor { activity.page<MessageDialog>() != null }
        activity.page<MessageDialog>()!!.binding.confirm.performClick()
        waitFor { activity.isFinishing }
        assertNull(DeviceRepository.getSavedDevice())
        assertEquals(0, api("GET", "/user/device/getUserMatch", mapOf("uid" to user.uid))["data"].asJsonArray[0].asJsonObject["state"].asInt)
    }

    @Test
    fun anAlarmIsAddedWithItsDaysSavedAs0x26ThenListedAndOpenedFromRemind3() {
        val activity = settings()
        activity.open(StringRes.alarm_settings)
        waitFor { activity.page<AlarmSettingFragment>()?.isResumed == true }
        activity.page<AlarmSettingFragment>()!!.binding.appBar.rightIcon.performClick()
        waitFor { activity.page<AlarmEditFragment>() != null }
        activity.page<AlarmEditFragment>()!!.binding.apply {
            hourPicker.currentItem = 7
            minutePicker.currentItem = 30
            mon.performClick()
            wed.performClick()
            saveSetting.performClick()
        }
        activity.page<AlarmSettingFragment>()!!.binding.saveSetting.performClick()
        // the repeat flag, then Saturday to Sunday: Wednesday and Monday
        val alarm = listOf(0x01, 0xC2, 0x01, 0x8A, 0x01, 0x02, 0x03, 0, 0, 0, 0, 0, 0)
        assertEquals(listOf(listOf(0x26, 1) + alarm), waitForCommands(1))
        waitFor { activity.page<AlarmSettingFragment>() == null }
        assertEquals(ResourceUtils.getString(StringRes.command_sent), toast())

        activity.open(StringRes.alarm_settings)
        val list = { activity.page<AlarmSettingFragment>()!!.binding.recyclerView }
        waitFor { list().adapter!!.itemCount == 1 }
        assertEquals("07:30", (list().row(0, ViewIds.time) as TextView).text.toString())
        list().row(0, ViewIds.alarmClockLayout).performClick()
        waitFor { activity.page<AlarmEditFragment>() != null }
        val days = activity.page<AlarmEditFragment>()!!.binding.run { listOf(mon, tue, wed, thu, fri, sat, sun) }
        assertEquals(listOf(true, false, true, false, false, false, false), days.map { it.isChecked })
    }

    @Test
    fun theAlarmListKeepsAtMostFiveAndRefusesDuplicates() {
        val alarm = listOf(0x02, 0x1C, 0x01, 0x00, 0x01, 0x02, 0x03, 0, 0, 0, 0, 0, 0)
        api("POST", "/device/send/command", mapOf("factory" to "IW36", "imei" to IMEI, "uid" to user.uid,
            "params" to (listOf(0x26, 5) + List(5) { alarm }.flatten()).map { String.format("0x%02X", it) }))
        val activity = settings()
        activity.open(StringRes.alarm_settings)
        val page = { activity.page<AlarmSettingFragment>()!! }
        waitFor { page().binding.recyclerView.adapter?.itemCount == 5 }
        page().binding.appBar.rightIcon.performClick()
        assertEquals("最多设置5个闹钟", toast())

        page().binding.saveSetting.performClick()
        waitFor { toast() == ResourceUtils.getString(StringRes.plz_remove_repeat_alarm) }
        for (i in 0 until 4) {
            page().binding.recyclerView.row(0, ViewIds.alarmClockLayout).performClick()
            waitFor { activity.page<AlarmEditFragment>() != null }
            activity.page<AlarmEditFragment>()!!.binding.delete.performClick()
            waitFor { activity.page<AlarmEditFragment>() == null }
        }
        assertEquals(1, page().binding.recyclerView.adapter!!.itemCount)
        page().binding.saveSetting.performClick()
        assertEquals(listOf(0x26, 1) + alarm, waitForCommands(2)[1])
    }

    private fun contactDialog(activity: IW36SeriesDeviceSettingActivity, name: String?, phone: String) {
        waitFor { activity.page<ContactEditDialog>() != null }
        activity.page<ContactEditDialog>()!!.binding.apply {
            name?.let { nameInput.setText(it) }
            phoneInput.setText(phone)
            confirm.performClick()
        }
        waitFor { activity.page<ContactEditDialog>() == null }
    }

    private fun menu(activity: IW36SeriesDeviceSettingActivity, list: RecyclerView, row: Int, item: Int) {
        list.row(row, ViewIds.moreAction).performClick()
        waitFor { activity.page<IntervalPickerDialog<*>>() != null }
        activity.page<IntervalPickerDialog<*>>()!!.binding.dialogList.row(item, View.NO_ID).performClick()
    }

    private fun contactBytes(vararg contacts: FSeriesContact) = contacts.flatMap { c -> c.toIw36Cmd().map { it.removePrefix("0x").toInt(16) } }

    private fun seedContacts(vararg contacts: FSeriesContact) = api("POST", "/device/send/command", mapOf("factory" to "IW36",
        "imei" to IMEI, "uid" to user.uid, "params" to listOf("0x30", "0x0${contacts.size}") + contacts.flatMap { it.toIw36Cmd().toList() }))

    @Test
    fun contactsAreAddedEditedDeletedAndSavedWithTheSosNumbersAs0x30() {
        seedContacts(FSeriesContact("", "110", true))
        val activity = settings()
        activity.open(StringRes.address_book)
        waitFor { activity.page<ContactListFragment>()?.isResumed == true }
        val page = activity.page<ContactListFragment>()!!
        waitFor { DeviceTestSupport.texts(page.binding.loadView).contains("暂无数据") }
        page.binding.appBar.rightIcon.performClick()
        waitFor { activity.page<ContactEditDialog>() != null }
        activity.page<ContactEditDialog>()!!.binding.confirm.performClick()
        assertEquals("请完善姓名", toast())
        contactDialog(activity, "张三", "13900000001")
        page.binding.appBar.rightIcon.performClick()
        contactDialog(activity, "李四", "13900000003")
        menu(activity, page.binding.contactList, 0, 0)
        contactDialog(activity, null, "13900000002")
        menu(activity, page.binding.contactList, 1, 1)
        waitFor { activity.page<MessageDialog>() != null }
        activity.page<MessageDialog>()!!.binding.confirm.performClick()
        waitFor { page.binding.contactList.adapter!!.itemCount == 1 }

        page.binding.saveSetting.performClick()
        val expected = listOf(0x30, 2) + contactBytes(FSeriesContact("张三", "13900000002"), FSeriesContact("", "110", true))
        assertEquals(expected, waitForCommands(2)[1])
        waitFor { toast() == ResourceUtils.getString(StringRes.save_successful) }
    }

    @Test
    fun sosNumbersAreAtMostThreeAndSavedWithTheContactsAs0x30() {
        seedContacts(FSeriesContact("张三", "13900000001"))
        val activity = settings()
        activity.open(StringRes.sos_help)
        waitFor { activity.page<SosContactFragment>()?.isResumed == true }
        val page = activity.page<SosContactFragment>()!!
        for (n in listOf("110", "120", "119")) {
            page.binding.appBar.rightIcon.performClick()
            waitFor { activity.page<ContactEditDialog>() != null }
            assertEquals(View.GONE, activity.page<ContactEditDialog>()!!.binding.nameLayout.visibility)
            contactDialog(activity, null, n)
        }
        page.binding.appBar.rightIcon.performClick()
        assertEquals("最多只能添加3个SOS号码", toast())

        page.binding.saveSetting.performClick()
        val sos = listOf("110", "120", "119").map { FSeriesContact("", it, true) }
        val expected = listOf(0x30, 4) + contactBytes(*sos.toTypedArray(), FSeriesContact("张三", "13900000001"))
        assertEquals(expected, waitForCommands(2)[1])
    }

    @Test
    fun aVoiceMessageIsSentAs0x40() {
        val activity = settings()
        activity.open(StringRes.voice_play)
        waitFor { activity.page<CommandSendFragment>() != null }
        val dialog = activity.page<CommandSendFragment>()!!
        dialog.binding.confirm.performClick()
        assertEquals("请输入指令内容", toast())
        dialog.binding.voiceContent.setText("按时吃药")
        dialog.binding.voiceSwitch.isChecked = true
        dialog.binding.confirm.performClick()
        val bytes = waitForCommands(1)[0]
        val title = "预警消息".toByteArray().map { it.toInt() and 0xFF }
        val text = listOf(0, 12) + "按时吃药".toByteArray().map { it.toInt() and 0xFF }
        assertEquals(listOf(0x40), bytes.take(1))
        assertEquals(listOf(0x35, 0x38, 0x31, 0x34, 0x01, 0x01, title.size) + title + text + text, bytes.drop(5))
        waitFor { toast() == ResourceUtils.getString(StringRes.command_sent) }
    }

    @Test
    fun theUploadIntervalAndLocationAreSentAs0x04AndLocateNowAs0x05_0x04() {
        val activity = settings()
        activity.open(StringRes.data_upload_interval_setting)
        waitFor { activity.page<UploadIntervalSettingFragment>()?.isResumed == true }
        val upload = activity.page<UploadIntervalSettingFragment>()!!
        waitFor { upload.binding.measureSet.interval == 5 }
        upload.binding.measureSet.findViewById<View>(ViewIds.remindIntervalLayout)!!.performClick()
        waitFor { activity.page<TimeIntervalDialog>() != null }
        activity.page<TimeIntervalDialog>()!!.binding.apply {
            rulerView.setValue(5f, 480f, 60f, 1f, 10)
            confirm.performClick()
        }
        upload.binding.saveSetting.performClick()
        assertEquals(listOf(0x04, 0x0E, 0x10), waitForCommands(1)[0].take(3))
        waitFor { activity.page<UploadIntervalSettingFragment>() == null }

        activity.open(StringRes.locate_setting)
        waitFor { activity.page<LocationSettingFragment>()?.binding?.intervalRulerView?.gv()?.rulerView?.currentValue == 10f }
        activity.page<LocationSettingFragment>()!!.binding.apply {
            locationSwitch.isChecked = true
            intervalRulerView.setLocationInterval(30f)
            saveSetting.performClick()
        }
        assertEquals(listOf(0x01, 0x07, 0x08), waitForCommands(2)[1].subList(24, 27))
        waitFor { activity.page<LocationSettingFragment>() == null }
        activity.open(StringRes.locate_setting)
        waitFor { activity.page<LocationSettingFragment>()?.isResumed == true }
        activity.page<LocationSettingFragment>()!!.binding.locateNow.performClick()
        assertEquals(listOf(0x05, 0x04), waitForCommands(3)[2])
        waitFor { toast() == ResourceUtils.getString(StringRes.location_immediately_success_tip) }
    }

    private fun DetectMeasureSetView.switchOn() = findViewById<CompoundButton>(ViewIds.functionToggle)!!.run { if (!isChecked) performClick() }

    @Test
    fun heartRateAlertLimitsAreSentAndPostedAndMeasureNowSends0x05_0x02() {
        val activity = settings()
        activity.open(StringRes.hr_measure_alert_setting)
        waitFor { activity.page<HrAlertSettingFragment>()?.isResumed == true }
        val page = activity.page<HrAlertSettingFragment>()!!
        waitFor { page.binding.intervalSelectView.interval == 30 }
        page.binding.intervalSelectView.switchOn()
        page.binding.maxRulerView.setHrRulerLimit(true, 130f)
        page.binding.minRulerView.setHrRulerLimit(false, 45f)
        page.binding.saveSetting.performClick()
        val (alert, upload) = waitForCommands(2)
        assertEquals(listOf(0x03, 1, 0, 130, 0, 45), alert.take(6))
        assertEquals(listOf(0x01, 0x07, 0x08), upload.subList(3, 6))
        waitFor { activity.page<HrAlertSettingFragment>() == null }
        assertEquals(130, alertConfig(user.uid!!)["heartMax"].asInt)
        assertEquals(45, alertConfig(user.uid!!)["heartMin"].asInt)

        activity.open(StringRes.hr_measure_alert_setting)
        waitFor { activity.page<HrAlertSettingFragment>()?.isResumed == true }
        activity.page<HrAlertSettingFragment>()!!.binding.measureNow.performClick()
        assertEquals(listOf(0x05, 0x02), waitForCommands(3)[2])
        waitFor { toast() == ResourceUtils.getString(StringRes.com_response_tip_measure) }
    }

    @Test
    fun temperatureSpo2AndBloodPressureAlertsAreSentAndPosted() {
        val activity = settings()
        activity.open(StringRes.temp_measure_alert_setting)
        waitFor { activity.page<TempAlertSettingFragment>()?.binding?.measureSet?.interval == 30 }
        activity.page<TempAlertSettingFragment>()!!.binding.apply {
            measureSet.switchOn()
            maxRulerView.setTempRulerLimit(true, 37.5f)
            saveSetting.performClick()
        }
        assertEquals(listOf(1, 0x01, 0x77), waitForCommands(2)[0].subList(6, 9))
        waitFor { activity.page<TempAlertSettingFragment>() == null }
        assertEquals(37.5, alertConfig(user.uid!!)["twMax"].asDouble, 0.01)

        activity.open(StringRes.spo2h_measure_alert_setting)
        waitFor { activity.page<Iw36Spo2AlertFragment>()?.binding?.measureSet?.interval == 30 }
        activity.page<Iw36Spo2AlertFragment>()!!.binding.apply {
            measureSet.switchOn()
            maxRulerView.setSpo2hRulerLimit(92f)
            saveSetting.performClick()
        }
        assertEquals(listOf(1, 0, 92), waitForCommands(4)[2].subList(11, 14))
        waitFor { activity.page<Iw36Spo2AlertFragment>() == null }
        assertEquals(92.0, alertConfig(user.uid!!)["spo2Min"].asDouble, 0.01)

        // the blood-pressure page is not in the IW36 list; the hub opens it for its function
        val hub = activity.page<Iw36DeviceFragment>()!!
        hub.onFunctionClicked(0, DeviceFunction(23, StringRes.bp_measure_alert_setting))
        waitFor { activity.page<Iw36AlertFragment>()?.binding?.measureSetView?.interval == 30 }
        activity.page<Iw36AlertFragment>()!!.binding.apply {
            maxRulerView.setBpRulerLimit(150f)
            saveSetting.performClick()
        }
        assertEquals(listOf(0, 0, 150), waitForCommands(6)[4].subList(14, 17))
        waitFor { activity.page<Iw36AlertFragment>() == null }
        assertEquals(150, alertConfig(user.uid!!)["sbpMax"].asInt)
    }

    @Test
    fun ppgAndHrvMeasurementSwitchesAndMeasureNow() {
        val activity = settings()
        val page = { activity.supportFragmentManager.fragments.filterIsInstance<BaseFragment<*>>().last() }
        for ((n, function) in listOf(StringRes.ppg_measure_setting, StringRes.hrv_measure_setting).withIndex()) {
            activity.open(function)
            waitFor { (page().view != null && (page().binding as? Iw36PpgHrvSettingBinding)?.measureSet?.interval == 30) }
            (page().binding as Iw36PpgHrvSettingBinding).apply {
                measureSet.switchOn()
                saveSetting.performClick()
            }
            // the PPG and then the HRV interval of the upload config: switch, seconds
            assertEquals(listOf(0x01, 0x07, 0x08), waitForCommands(n + 1)[n].subList(30 + 6 * n, 33 + 6 * n))
            waitFor { page() is Iw36DeviceFragment }
        }
        activity.open(StringRes.hrv_measure_setting)
        waitFor { activity.page<HrvSettingFragment>()?.isResumed == true }
        activity.page<HrvSettingFragment>()!!.binding.measureNow.performClick()
        assertEquals(listOf(0x06, 0x03, 0x00, 0x64, 0x00, 0x78), waitForCommands(3)[2])
    }

    @Test
    fun alertSwitchesArePostedAndTheFallLevelIsSentAs0x38() {
        val activity = settings()
        activity.open(StringRes.alert_setting)
        waitFor { activity.page<Iw36FallAlertFragment>()?.alertData != null }
        val page = activity.page<Iw36FallAlertFragment>()!!
        page.binding.alertRecyclerView.row(0, ViewIds.functionToggle).performClick()
        waitFor { alertConfig(user.uid!!)["heartSwitch"].asInt == 1 }

        page.binding.fallSensitiveLayout.performClick()
        waitFor { activity.page<IntervalPickerDialog<*>>() != null }
        activity.page<IntervalPickerDialog<*>>()!!.binding.dialogList.row(4, View.NO_ID).performClick()
        val fall = waitForCommands(1)[0]
        assertEquals(listOf(0x38, 0x0A, 0x08, 0x0F), fall.take(4))
        assertEquals(listOf(1, 5), fall.subList(22, 24))
        waitFor { page.binding.level.text == "等级5" }
    }

    @Test
    fun findDeviceSends0x05_0x00AndFactoryResetAfterConfirm0x05_0x0E() {
        val activity = settings()
        activity.open(StringRes.find_device)
        assertEquals(listOf(0x05, 0x00), waitForCommands(1)[0])
        waitFor { toast() == ResourceUtils.getString(StringRes.command_sent) }

        activity.open(StringRes.factory_reset)
        waitFor { activity.page<MessageDialog>() != null }
        assertEquals(1, sent().size)
        activity.page<MessageDialog>()!!.binding.confirm.performClick()
        assertEquals(listOf(0x05, 0x0E), waitForCommands(2)[1])
        api("DELETE", "/user/device/delMatch", mapOf("uid" to user.uid, "imei" to IMEI))
        activity.open(StringRes.find_device)
        waitFor { toast() == "设备未绑定: $IMEI" } // the server's refusal, not a success
    }

    @Test
    fun aRelativesSettingsGoToTheirWatchAndTheirRelation() {
        val relative = relative()
        val activity = settings(relative)
        activity.open(StringRes.locate_setting)
        waitFor { activity.page<LocationSettingFragment>()?.isResumed == true }
        activity.page<LocationSettingFragment>()!!.binding.locateNow.performClick()
        assertEquals(listOf(0x05, 0x04), waitForCommands(1, RELATIVE_IMEI)[0])
        assertEquals(relative, Backend.server.commands(RELATIVE_IMEI)[0]["uid"])
        assertTrue(sent().isEmpty())
        activity.onBackPressedDispatcher.onBackPressed()

        activity.open(StringRes.alert_setting)
        waitFor { activity.page<Iw36FallAlertFragment>()?.alertData != null }
        activity.page<Iw36FallAlertFragment>()!!.binding.alertRecyclerView.row(1, ViewIds.functionToggle).performClick()
        waitFor { alertConfig(relative)["twSwitch"].asInt == 1 }
        assertEquals(0, alertConfig(user.uid!!)["twSwitch"].asInt)
    }
}
