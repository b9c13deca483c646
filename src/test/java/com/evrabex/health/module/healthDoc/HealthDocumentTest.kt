package com.evrabex.health.module.healthDoc

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.drawable.StringRes
import app.drawable.ViewIds
import com.evrabex.health.Backend
import com.evrabex.health.common.BaseFragment
import com.evrabex.health.dialog.EditTextDialog
import com.evrabex.health.dialog.TimePickerDialog
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.module.home.HomeActivity
import com.evrabex.health.module.home.MineFragment
import com.evrabex.health.postAs
import com.evrabex.health.signIn
import com.evrabex.health.tools.DateUtils
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Calendar
import java.util.Date

/** The health record, opened from the mine tab: its home list and the record pages it leads to. */
@RunWith(RobolectricTestRunner::class)
class HealthDocumentTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = Backend.start()

        @AfterClass @JvmStatic fun stop() = Backend.stop()
    }

    private val year = Calendar.getInstance().get(Calendar.YEAR).toString()

    @Before
    fun setUp() {
        signIn("13800000131")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

    /** The texts of each row this list shows, once laid out. */
    private fun RecyclerView.rowTexts(): List<List<String>> {
        idle()
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 4000)
        return (0 until childCount).map { texts(getChildAt(it)) }
    }

    /** The row of this list showing [text], waited for (lists fill from the stand-in). */
    private fun RecyclerView.row(text: String): View {
        Backend.waitUntil { rowTexts().any { text in it } }
        return getChildAt(rowTexts().indexOfFirst { text in it })
    }

    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /** The app from its home screen: the mine tab's health-record row opens the record. */
    private fun openRecord(home: HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()): HealthDocumentActivity {
        home.binding.viewPager.setCurrentItem(home.binding.viewPager.adapter!!.itemCount - 1, false)
        idle()
        val mine = home.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
        mine.binding.rvMineFun.row(string(StringRes.my_health_file)).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(HealthDocumentActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(HealthDocumentActivity::class.java, intent).setup().get()
    }

    /** The last shown fragment or dialog of type [F]. */
    private inline fun <reified F : Fragment> HealthDocumentActivity.shown(): F {
        idle()
        return supportFragmentManager.fragments.filterIsInstance<F>().last()
    }

    /** Opens the record page titled [title] and waits until its loads are done. */
    private fun HealthDocumentActivity.openPage(title: Int): Fragment {
        shown<HealthDocListFragment>().binding.rvHealthDoc.row(string(title)).performClick()
        val page = shown<BaseFragment<*>>()
        Backend.waitUntil { supportFragmentManager.findFragmentByTag("loading") == null }
        return page
    }

    private fun HealthDocumentActivity.pickDate() = shown<TimePickerDialog>().binding.confirm.performClick()

    /** Taps [name] in the catalogue [list] and takes the date offered. */
    private fun HealthDocumentActivity.choose(list: RecyclerView, name: String) {
        list.row(name).performClick()
        pickDate()
    }

    private fun HealthDocumentActivity.typeName(name: String) = shown<EditTextDialog>().binding.run {
        editInput.setText(name)
        confirm.performClick()
    }

    private fun View.tap(id: Int) = findViewById<View>(id)!!.performClick()

    private fun View.title() = findViewById<TextView>(ViewIds.appTitle)!!.text.toString()

    @Test
    fun theMineTabOpensMyHealthFileWithItsNineRows() {
        val list = openRecord().shown<HealthDocListFragment>()
        assertEquals(string(StringRes.my_health_file), list.view!!.title())
        val titles = listOf(StringRes.past_medical_history, StringRes.family_medical_history, StringRes.surgery_history,
            StringRes.allergy_history, StringRes.use_medicine_history, StringRes.personal_history, StringRes.marital_history,
            StringRes.menstruation_history, StringRes.sport_habit).map { string(it) }
        assertEquals(titles, list.binding.rvHealthDoc.rowTexts().map { it[1] })
    }

    @Test
    fun theRelativePickedInTheHomeHeaderIsTheOneWhoseFileOpensTitledWithTheirNickname() {
        val me = UserSessionStore.currentUser!!
        postAs(me, "/family/sendSmsCode", """{"userId":"${me.uid}","phone":"13800000132"}""")
        postAs(me, "/family/bind", """{"code":"${Backend.server.smsCode("13800000132")}","mainUserId":"${me.uid}","relation":"母亲","phone":"13800000132"}""")
        val mother = Backend.server.userByPhone("13800000132")!!["uid"].toString()
        postAs(me, "/family/updateFmRelation", """{"mainUserId":"${me.uid}","familyUserId":"$mother","nickName":"妈妈"}""")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val header = home.findViewById<RecyclerView>(ViewIds.rvName)!!
        header.row("母亲").performClick()
        val record = openRecord(home)
        assertEquals(mother, record.uid)
        assertEquals("妈妈的健康档案", record.shown<HealthDocListFragment>().view!!.title())

        header.row("我").performClick()
        assertEquals(string(StringRes.my_health_file), openRecord(home).shown<HealthDocListFragment>().view!!.title())
    }

    /** Saves the open page with [button] and waits until the record home is back. */
    private fun HealthDocumentActivity.saveWith(button: View) {
        button.performClick()
        Backend.waitUntil { supportFragmentManager.backStackEntryCount == 0 }
        assertEquals(string(StringRes.save_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pastDiseasesAreChosenWithTheirYearAndSaved() {
        val record = openRecord()
        var page = record.openPage(StringRes.past_medical_history) as DiseaseSelectFragment
        record.choose(page.binding.rvAll, "高血压")
        page.binding.rvAll.row("高血压").performClick()
        assertEquals(string(StringRes.value_already_exist), ShadowToast.getTextOfLatestToast())
        record.choose(page.binding.rvAll, "糖尿病")
        page.binding.other.performClick()
        record.typeName("")
        assertEquals(string(StringRes.hint_plz_input), ShadowToast.getTextOfLatestToast())
        record.typeName("哮喘")
        record.pickDate()
        page.binding.rvSelect.row("糖尿病").tap(ViewIds.removeRisk)
        assertEquals(listOf(listOf(year, "哮喘"), listOf(year, "高血压")), page.binding.rvSelect.rowTexts())
        record.saveWith(page.binding.save)

        page = record.openPage(StringRes.past_medical_history) as DiseaseSelectFragment
        page.binding.rvSelect.row("哮喘")
        assertEquals(listOf(listOf(year, "高血压"), listOf(year, "哮喘")), page.binding.rvSelect.rowTexts())
    }

    @Test
    fun familyDiseasesAreAddedWithoutAYear() {
        val record = openRecord()
        val page = record.openPage(StringRes.family_medical_history) as DiseaseSelectFragment
        page.binding.rvAll.row("糖尿病").performClick()
        idle()
        assertTrue(record.supportFragmentManager.fragments.none { it is TimePickerDialog })
        assertEquals(listOf(listOf("", "糖尿病")), page.binding.rvSelect.rowTexts())
        record.saveWith(page.binding.save)
    }

    @Test
    fun surgeriesAreChosenWithTheirDateAndSaved() {
        val today = DateUtils.format(Date(), "yyyy-MM-dd")
        val record = openRecord()
        var page = record.openPage(StringRes.surgery_history) as SurgeryHistoryFragment
        record.choose(page.binding.surgeryRecyclerView, "阑尾切除术")
        page.binding.surgeryRecyclerView.row("阑尾切除术").performClick()
        assertEquals(string(StringRes.value_already_exist), ShadowToast.getTextOfLatestToast())
        record.choose(page.binding.surgeryRecyclerView, "胆囊切除术")
        page.binding.addOtherRisk.performClick()
        record.typeName("骨折复位术")
        record.pickDate()
        page.binding.selectSurgeryRecyclerView.row("胆囊切除术").tap(ViewIds.removeRisk)
        record.saveWith(page.binding.save)

        page = record.openPage(StringRes.surgery_history) as SurgeryHistoryFragment
        page.binding.selectSurgeryRecyclerView.row("骨折复位术")
        assertEquals(listOf(listOf(today, "阑尾切除术"), listOf(today, "骨折复位术")), page.binding.selectSurgeryRecyclerView.rowTexts())
    }

    @Test
    fun eachOtherRecordTypeIsAddedSavedAndLoaded() {
        val today = DateUtils.format(Date(), "yyyy-MM-dd")
        val record = openRecord()
        val menstruation = string(StringRes.menstruation_time)
        // page title, names typed (a second one removed again), whether a date is asked, the rows loaded back
        data class Case(val title: Int, val names: List<String?>, val dated: Boolean, val saved: List<String>)
        val cases = listOf(
            Case(StringRes.allergy_history, listOf("青霉素", "花粉"), false, listOf("青霉素")),
            Case(StringRes.use_medicine_history, listOf("阿司匹林"), true, listOf(today, "阿司匹林")),
            Case(StringRes.menstruation_history, listOf(null), true, listOf(today, menstruation)),
            Case(StringRes.sport_habit, listOf("跑步"), false, listOf("跑步")),
            Case(StringRes.personal_history, listOf("吸烟"), false, listOf("吸烟")))
        for ((title, names, dated, saved) in cases) {
            var page = record.openPage(title) as BaseOtherHisFragment
            for (name in names) {
                page.view!!.tap(ViewIds.rightIcon)
                name?.let { record.typeName(it) }
                if (dated) record.pickDate()
            }
            if (names.size > 1) page.binding.otherHisRecyclerView.row(names.last()!!).tap(ViewIds.removeRisk)
            record.saveWith(page.binding.commit)

            page = record.openPage(title) as BaseOtherHisFragment
            assertEquals(listOf(saved), page.binding.otherHisRecyclerView.rowTexts().map { it.filter(String::isNotEmpty) })
            record.onBackPressedDispatcher.onBackPressed()
        }
    }

    @Test
    fun maritalStatusNeedsBothPartsThenIsSaved() {
        val record = openRecord()
        var page = record.openPage(StringRes.marital_history) as MaritalHistoryFragment
        val add = page.view!!.findViewById<View>(ViewIds.rightIcon)!!
        add.performClick()
        val dialog = record.shown<RadioInputDialogFragment>()
        dialog.binding.married.performClick()
        dialog.binding.confirm.performClick()
        assertEquals(string(StringRes.content_should_not_be_empty), ShadowToast.getTextOfLatestToast())
        dialog.binding.fertilityContent.setText("一子")
        dialog.binding.confirm.performClick()
        add.performClick()
        record.shown<RadioInputDialogFragment>().binding.run {
            divorced.performClick()
            fertilityContent.setText("无")
            confirm.performClick()
        }
        page.binding.otherHisRecyclerView.row("无").tap(ViewIds.removeMaritalInfo)
        record.saveWith(page.binding.commit)

        page = record.openPage(StringRes.marital_history) as MaritalHistoryFragment
        page.binding.otherHisRecyclerView.row("一子")
        assertEquals(listOf(listOf("一子", string(StringRes.married))), page.binding.otherHisRecyclerView.rowTexts())
    }
}
