package com.evrabex.health.module.relative

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.recyclerview.widget.RecyclerView
import app.drawable.ViewIds
import com.evrabex.health.Backend
import com.evrabex.health.camera.ScanActivity
import com.google.android.material.R as MaterialR
import com.contrarywind.view.WheelView
import com.evrabex.health.dialog.DeviceTypeDialog
import com.evrabex.health.dialog.EditTextDialog
import com.evrabex.health.dialog.IntervalPickerDialog
import com.evrabex.health.dialog.MessageDialog
import com.evrabex.health.dialog.TimePickerDialog
import com.evrabex.health.module.relative.detail.CareMessageFragment
import com.evrabex.health.module.relative.detail.DeviceInfoDialog
import com.evrabex.health.module.relative.detail.PersonalInfoFragment
import com.evrabex.health.entity.User
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.module.home.HomeActivity
import com.evrabex.health.module.relative.detail.RelativeDetailFragment
import com.evrabex.health.module.relative.detail.RelativeInfoActivity
import com.evrabex.health.module.device.seriescontact.IW36SeriesDeviceSettingActivity
import com.evrabex.health.tools.GsonProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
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
import java.net.HttpURLConnection
import java.net.URL

/** The family module, each job reached from the home header's family icon. */
@RunWith(RobolectricTestRunner::class)
class FamilyTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = Backend.start()

        @AfterClass @JvmStatic fun stop() = Backend.stop()

        private var users = 0
    }

    private lateinit var me: User

    @Before
    fun setUp() {
        Backend.reset()
        val phone = "138000013" + (10 + users++)  // the stand-in keeps its state between tests: a new user each
        Backend.register(phone, "secret1")
        val answer = Backend.post("/user/login/login", """{"phone":"$phone","loginType":1,"password":"secret1"}""")
        me = GsonProvider.getGson().fromJson(JsonParser.parseString(answer).asJsonObject["data"], User::class.java)
        UserSessionStore.setCurrentUser(me)
    }

    /** Calls the stand-in as the signed-in user; returns the answer's data. */
    private fun call(method: String, path: String, json: String = "{}") =
        (URL(Backend.server.baseUrl() + path).openConnection() as HttpURLConnection).run {
            requestMethod = method
            setRequestProperty("authorization", me.token)
            if (method == "POST") {
                doOutput = true
                setRequestProperty("Content-Type", "application/json")
                outputStream.use { it.write(json.toByteArray()) }
            }
            JsonParser.parseString(inputStream.bufferedReader().readText()).asJsonObject["data"]
        }

    /** Binds the watch [imei] of a new user [phone] as a relative called [relation]; returns the relative's uid. */
    private fun relativeWithWatch(phone: String, imei: String, relation: String): String {
        call("POST", "/family/sendSmsCode", """{"userId":"${me.uid}","phone":"$phone"}""")
        call("POST", "/family/bindDevice", """{"code":"${Backend.server.smsCode(phone)}","imei":"$imei","deviceDuid":"dm-iw36",
            "mainUserId":"${me.uid}","relation":"$relation","serverFlag":2,"phone":"$phone"}""")
        return Backend.server.userByPhone(phone)!!["uid"].toString()
    }

    private fun detailOf(uid: String) = call("GET", "/family/getFmBasic?mainUserId=${me.uid}&familyUserId=$uid").asJsonObject

    private inline fun <reified A : Activity> next(from: Activity): A {
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(A::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(A::class.java, intent).setup().get()
    }

    /** The family page, opened by the home header's family icon. */
    private fun familyPage(): RelativeHomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(ViewIds.family)!!.performClick()
        return next(home)
    }

    private fun laidOut(list: RecyclerView): RecyclerView {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        return list
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id)!!.text.toString()

    private inline fun <reified F : Fragment> shown(activity: FragmentActivity): F {
        Backend.waitUntil { activity.supportFragmentManager.fragments.any { it is F } }
        return activity.supportFragmentManager.fragments.filterIsInstance<F>().last()
    }

    /** The family page with its rows loaded. */
    private fun loadedFamilyPage(rows: Int): RelativeHomeActivity {
        val page = familyPage()
        Backend.waitUntil { laidOut(page.findViewById(ViewIds.rvRelative)!!).childCount == rows }
        return page
    }

    /** The detail page of the relative in the family page's second row. */
    private fun detailPage(): Pair<RelativeInfoActivity, RelativeDetailFragment> {
        val page = loadedFamilyPage(2)
        laidOut(page.findViewById(ViewIds.rvRelative)!!).getChildAt(1).performClick()
        val detail = next<RelativeInfoActivity>(page)
        val fragment = shown<RelativeDetailFragment>(detail)
        Backend.waitUntil { fragment.binding.relation.text.isNotEmpty() }
        return detail to fragment
    }

    private fun functionRow(fragment: RelativeDetailFragment, index: Int) = laidOut(fragment.binding.relativeFunctions).getChildAt(index)

    private fun chooseAddWay(page: RelativeHomeActivity, which: Int) {
        page.findViewById<View>(ViewIds.add)!!.performClick()
        laidOut(shown<IntervalPickerDialog<*>>(page).binding.dialogList).getChildAt(which).performClick()
    }

    /** The add page chosen with the family page's add button, and its form. */
    private inline fun <reified A : FragmentActivity, reified F : Fragment> addPage(which: Int): Pair<A, F> {
        val page = loadedFamilyPage(1)
        chooseAddWay(page, which)
        val add = next<A>(page)
        return add to shown<F>(add)
    }

    @Test
    fun theListShowsMyselfFirstThenRelativesAndOpensTheirPages() {
        val uid = relativeWithWatch("13800001202", "860000000001202", "父亲")
        call("POST", "/health/archives/disease/history/add",
            """{"mainUserId":"${me.uid}","familyUserId":"$uid","type":0,"diseaseDuids":["d01","d02"]}""")
        val page = loadedFamilyPage(2)
        val list = laidOut(page.findViewById(ViewIds.rvRelative)!!)
        assertEquals("本人", text(list.getChildAt(0), ViewIds.relativeName))
        assertEquals("父亲", text(list.getChildAt(1), ViewIds.relativeName))
        assertEquals("亲友账号", text(list.getChildAt(1), ViewIds.rightText))
        assertEquals("高血压；糖尿病", text(list.getChildAt(1), ViewIds.relativeDesc))
        list.getChildAt(1).performClick()
        assertEquals(uid, next<RelativeInfoActivity>(page).intent.getStringExtra("arg1"))
    }

    @Test
    fun theListRefreshesOpensMyOwnPageAndOffersBothWaysToAdd() {
        val page = loadedFamilyPage(1)
        relativeWithWatch("13800001205", "860000000001205", "母亲")
        val refresh = page.findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout)!!
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh)
            as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        Backend.waitUntil { laidOut(page.findViewById(ViewIds.rvRelative)!!).childCount == 2 }
        laidOut(page.findViewById(ViewIds.rvRelative)!!).getChildAt(0).performClick()
        assertEquals("com.evrabex.health.module.PersonalDetailActivity", shadowOf(page).nextStartedActivity.component?.className)
        chooseAddWay(page, 0)
        assertEquals(RelativeAddPhoneActivity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)
        chooseAddWay(page, 1)
        assertEquals(RelativeAddImeiActivity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)
    }

    @Test
    fun addingByImeiTakesTheWatchTheRelationAndTheOwnersCode() {
        val (add, form) = addPage<RelativeAddImeiActivity, RelativeBindFragment>(1)
        form.binding.imeiLayout.findViewById<View>(MaterialR.id.text_input_end_icon)!!.performClick()
        val scan = shadowOf(add).nextStartedActivityForResult.intent
        assertEquals(ScanActivity::class.java.name, scan.component?.className)
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra("arg1", "860000000001203"))
        assertEquals("860000000001203", form.binding.imeiText.text.toString())
        laidOut(form.binding.aliasList).getChildAt(3).performClick()
        assertEquals("母亲", form.binding.relationText.text.toString())
        form.binding.nextStep.performClick()
        laidOut(shown<DeviceTypeDialog>(add).binding.rvDeviceType).getChildAt(0).performClick()
        val code = shown<RelativePhoneAuthFragment>(add)
        code.binding.phoneNum.setText("13800001203")
        code.binding.nextStep.performClick()
        Backend.waitUntil { code.binding.authLayout.visibility == View.VISIBLE }
        code.binding.codeVerificationLayout.setText(Backend.server.smsCode("13800001203"))
        Backend.waitUntil { add.isFinishing }
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast())
        assertEquals(RelativeHomeActivity::class.java.name, shadowOf(add).nextStartedActivity.component?.className)
        val relative = detailOf(Backend.server.userByPhone("13800001203")!!["uid"].toString())
        assertEquals("母亲", relative["relation"].asString)
        assertEquals("860000000001203", relative["imei"].asString)
    }

    @Test
    fun aWatchOfNoSupportedModelIsRefused() {
        val add = Robolectric.buildActivity(RelativeAddImeiActivity::class.java).setup().get()
        val form = shown<RelativeBindFragment>(add)
        form.binding.imeiText.setText("12345")
        form.binding.relationText.setText("父亲")
        form.binding.nextStep.performClick()
        Backend.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("抱歉，暂不支持该型号", ShadowToast.getTextOfLatestToast())
        assertTrue(add.supportFragmentManager.fragments.none { it is RelativePhoneAuthFragment })
    }

    @Test
    fun addingByPhoneSendsACodeAsksTheRelationThenBinds() {
        val (add, form) = addPage<RelativeAddPhoneActivity, RelativePhoneAuthFragment>(0)
        form.binding.phoneNum.setText("13800001204")
        form.binding.nextStep.performClick()
        Backend.waitUntil { form.binding.authLayout.visibility == View.VISIBLE }
        assertEquals("60秒后重新获取", form.binding.sendCode.text.toString())
        form.binding.codeVerificationLayout.setText(Backend.server.smsCode("13800001204"))
        val relation = shown<RelationAliasFragment>(add)
        laidOut(relation.binding.aliasList).getChildAt(2).performClick()
        relation.binding.commit.performClick()
        Backend.waitUntil { shadowOf(add).peekNextStartedActivity() != null }
        assertEquals(RelativeHomeActivity::class.java.name, shadowOf(add).nextStartedActivity.component?.className)
        assertEquals("父亲", detailOf(Backend.server.userByPhone("13800001204")!!["uid"].toString())["relation"].asString)
    }

    @Test
    fun aWrongPhoneNumberIsRefused() {
        val add = Robolectric.buildActivity(RelativeAddPhoneActivity::class.java).setup().get()
        val form = shown<RelativePhoneAuthFragment>(add)
        form.binding.phoneNum.setText("1380000")
        form.binding.nextStep.performClick()
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, form.binding.authLayout.visibility)
    }

    @Test
    fun theDetailShowsTheRelativeAndSavesFollowing() {
        val uid = relativeWithWatch("13800001206", "860000000001206", "父亲")
        val (_, detail) = detailPage()
        assertEquals("父亲", detail.binding.relation.text.toString())
        assertEquals("在线", text(functionRow(detail, 1), ViewIds.functionDesc))
        functionRow(detail, 5).findViewById<View>(ViewIds.functionToggle)!!.performClick()
        Backend.waitUntil { detailOf(uid)["isFollow"].asInt == 1 }
    }

    @Test
    fun carePushIsSwitchedOnAndItsTimeRangeSaved() {
        val uid = relativeWithWatch("13800001207", "860000000001207", "母亲")
        val (page, detail) = detailPage()
        functionRow(detail, 6).findViewById<View>(ViewIds.functionToggle)!!.performClick()
        Backend.waitUntil { detailOf(uid)["careSwitch"].asInt == 1 }
        assertEquals("1800", detailOf(uid)["careStartTime"].asString)
        functionRow(detail, 6).performClick()
        val care = shown<CareMessageFragment>(page)
        Backend.waitUntil { care.binding.startPickerLayout.childCount == 1 }
        val hour = wheels(care.binding.startPickerLayout)[3]
        hour.currentItem = 19
        care.binding.commitButton.performClick()
        Backend.waitUntil { detailOf(uid)["careStartTime"].asString == "1900" }
        assertEquals("2100", detailOf(uid)["careEndTime"].asString)
    }

    @Test
    fun theRelationIsChangedOnItsPage() {
        val uid = relativeWithWatch("13800001208", "860000000001208", "父亲")
        val (page, detail) = detailPage()
        detail.binding.relationLayout.performClick()
        val relation = shown<RelationAliasFragment>(page)
        assertEquals("父亲", relation.binding.relationShipEditText.text.toString())
        relation.binding.relationShipEditText.setText("老爸")
        relation.binding.commit.performClick()
        Backend.waitUntil { detail.binding.relation.text.toString() == "老爸" }
        assertEquals("老爸", detailOf(uid)["relation"].asString)
    }

    @Test
    fun theDeviceIsDescribedAndItsSettingsOpenByDeviceType() {
        val uid = relativeWithWatch("13800001209", "860000000001209", "父亲")
        val (page, detail) = detailPage()
        functionRow(detail, 2).performClick()
        val dialog = shown<DeviceInfoDialog>(page)
        assertEquals("IW36", dialog.binding.alertTitle.text.toString())
        assertTrue(dialog.binding.alertContent.text.startsWith("4G 定位健康手表"))
        functionRow(detail, 4).performClick()
        // an IW36 watch: its settings, for the relative
        assertEquals(uid, next<IW36SeriesDeviceSettingActivity>(page).intent.getStringExtra("arg1"))
    }

    @Test
    fun bindingIsCancelledOnlyAfterConfirming() {
        relativeWithWatch("13800001210", "860000000001210", "父亲")
        val (page, detail) = detailPage()
        detail.binding.cancelBinding.performClick()
        shown<MessageDialog>(page).binding.cancel.performClick()
        assertEquals(2, call("GET", "/family/getFms?mainUserId=${me.uid}").asJsonArray.size())
        detail.binding.cancelBinding.performClick()
        shown<MessageDialog>(page).binding.confirm.performClick()
        Backend.waitUntil { page.isFinishing }
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast())
        assertEquals(1, call("GET", "/family/getFms?mainUserId=${me.uid}").asJsonArray.size())
    }

    @Test
    fun theProfileShowsItsRowsAndSavesAnEdit() {
        val uid = relativeWithWatch("13800001211", "860000000001211", "父亲")
        val (page, detail) = detailPage()
        functionRow(detail, 0).performClick()
        val profile = shown<PersonalInfoFragment>(page)
        Backend.waitUntil { text(laidOut(profile.binding.rvInfo).getChildAt(6), ViewIds.entranceDesc) == "13800001211" }
        laidOut(profile.binding.rvInfo).getChildAt(0).performClick()
        val edit = shown<EditTextDialog>(page)
        edit.binding.editInput.setText("张三")
        edit.binding.confirm.performClick()
        Backend.waitUntil { text(laidOut(profile.binding.rvInfo).getChildAt(0), ViewIds.entranceDesc) == "张三" }
        assertEquals("张三", Backend.server.userByPhone("13800001211")!!["userName"])
        assertEquals(uid, profile.familyUserId)
        laidOut(profile.binding.rvInfo).getChildAt(1).performClick() // age: the relative has no birthday yet
        shown<TimePickerDialog>(page)
    }

    private fun wheels(view: View): List<WheelView> = when (view) {
        is WheelView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { wheels(view.getChildAt(it)) }
        else -> emptyList()
    }
}
