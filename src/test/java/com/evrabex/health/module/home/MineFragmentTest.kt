package com.evrabex.health.module.home

import com.evrabex.health.Backend
import com.evrabex.health.camera.ReportCameraActivity
import com.evrabex.health.dialog.DoctorBindDialog
import com.evrabex.health.dialog.DoctorTeamDialog
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.module.AboutUsComposeActivity
import com.evrabex.health.module.PersonalDetailActivity
import com.evrabex.health.module.dataShare.DataShareAuthActivity
import com.evrabex.health.module.device.MyDeviceActivity
import com.evrabex.health.module.privacy.PrivacyPermissionActivity
import com.evrabex.health.module.questionnaire.CVDIntroActivity
import com.evrabex.health.module.questionnaire.QuestionnaireActivity
import com.evrabex.health.module.settings.SettingsActivity
import com.evrabex.health.module.tongue.TongueFlowActivity
import com.evrabex.health.postAs
import com.evrabex.health.webx.WebViewXActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The mine tab: the user, the rows to their pages, the doctor row and the data-sharing status. */
@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = Backend.start()

        @AfterClass @JvmStatic fun stop() = Backend.stop()
    }

    @Before
    fun setUp() {
        Mine.logIn("13800000091")
    }

    @Test
    fun theRowsAndTheAvatarOpenTheirPages() {
        val (home, mine) = Mine.tab()
        assertEquals("小明", mine.binding.nameView.text.toString())
        for ((title, page) in listOf("数据共享授权" to DataShareAuthActivity::class.java, "隐私与权限" to PrivacyPermissionActivity::class.java,
            "设置" to SettingsActivity::class.java, "关于我们" to AboutUsComposeActivity::class.java,
            "我的订单" to WebViewXActivity::class.java, "帮助中心" to WebViewXActivity::class.java,
            "健康评估" to QuestionnaireActivity::class.java, "心血管风险评估" to CVDIntroActivity::class.java,
            "舌诊" to TongueFlowActivity::class.java, "AI报告识别" to ReportCameraActivity::class.java)) {
            Mine.clickRow(mine.binding.rvMineFun, title)
            assertEquals(title, page.name, shadowOf(home).nextStartedActivity.component?.className)
        }
        mine.binding.avatarView.performClick()
        assertEquals(PersonalDetailActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
        mine.binding.deviceLayout.performClick()
        assertEquals(MyDeviceActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }

    @Test
    fun theDoctorRowBindsADoctorThenShowsTheTeam() {
        val (home, mine) = Mine.tab()
        Backend.waitUntil { mine.binding.doctorLabelView.text.toString() == "绑定医生" }
        mine.binding.btnDoctorLayout.performClick()
        home.supportFragmentManager.executePendingTransactions()
        val bind = home.supportFragmentManager.fragments.filterIsInstance<DoctorBindDialog>().single()
        bind.binding.bindDefMgrLayout.performClick()
        Backend.waitUntil { mine.binding.doctorLabelView.text.toString() != "绑定医生" }
        mine.binding.btnDoctorLayout.performClick()
        Backend.waitUntil { home.supportFragmentManager.fragments.any { it is DoctorTeamDialog } }
    }

    @Test
    fun theTeamDialogOfAUserWhoseDoctorIsGoneOffersToBindOne() {
        val (home, _) = Mine.tab()
        postAs(UserSessionStore.getCurrentUser()!!, "/doctor/cancel/bind/${Mine.uid}", "{}") // unbound elsewhere while the tab still shows the team
        val team = DoctorTeamDialog().also { it.show(home.supportFragmentManager, null) }
        Backend.waitUntil { team.isAdded && team.binding.bindAction.text.toString() == "绑定" }
        team.binding.bindAction.performClick()
        home.supportFragmentManager.executePendingTransactions()
        assertTrue(home.supportFragmentManager.fragments.any { it is DoctorBindDialog })
    }

    @Test
    fun theDataSharingRowSaysWhetherTheHealthKitIsAuthorized() {
        val (_, mine) = Mine.tab()
        Backend.waitUntil { Mine.texts(mine.binding.rvMineFun).contains("未授权") }
        Backend.server.setAuthorised(Mine.uid, "healthkit", true)
        mine.onPause()
        mine.onResume()
        Backend.waitUntil { Mine.texts(mine.binding.rvMineFun).contains("已授权") }
        assertTrue(Mine.texts(mine.binding.rvMineFun).none { it == "未授权" })
    }
}
