package com.evrabex.health.module.dataShare

import app.drawable.ViewIds
import com.evrabex.health.Backend
import com.evrabex.health.module.home.Mine
import com.evrabex.health.module.hwHealth.HuaweiHealthKitAuthActivity
import com.evrabex.health.module.hwHealth.ScopeAuthorizeFragment
import com.evrabex.health.webx.WebViewXActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J19 third-party data sharing from the mine tab, and J20 the Health Kit scopes page it leads to once authorized. */
@RunWith(RobolectricTestRunner::class)
class DataShareAuthActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = Backend.start()

        @AfterClass @JvmStatic fun stop() = Backend.stop()
    }

    @Before
    fun setUp() {
        Mine.logIn("13800000094")
    }

    private fun dataShare(): DataShareAuthActivity {
        val (home, mine) = Mine.tab()
        Mine.clickRow(mine.binding.rvMineFun, "数据共享授权")
        return Mine.follow(home, DataShareAuthActivity::class.java)
    }

    private fun rows(page: DataShareAuthActivity) = Mine.texts(page.binding.rvDataShare).filter { it.endsWith("授权") }

    private fun opened(page: DataShareAuthActivity, row: String): String {
        Mine.clickRow(page.binding.rvDataShare, row, ViewIds.authItemLayout)
        Backend.waitUntil { shadowOf(page).peekNextStartedActivity() != null }
        val web = shadowOf(page).nextStartedActivity
        assertEquals(WebViewXActivity::class.java.name, web.component?.className)
        return web.getStringExtra("arg1")!!
    }

    @Test
    fun threeRowsWithTheirStatusesOpenTheirPages() {
        Backend.server.setAuthorised(Mine.uid, "aidex", true)
        val page = dataShare()
        Backend.waitUntil { rows(page) == listOf("未授权", "已授权", "未授权") }
        assertEquals(Backend.server.h5Url() + "/healthkit/authorize?uid=" + Mine.uid, opened(page, "华为运动健康数据同步"))
        assertEquals("/#/pages/dataAuthorization/weitai?uid=${Mine.uid}&status=1", opened(page, "微泰动态血糖"))
        assertEquals("/#/pages/dataAuthorization/sannuo?uid=${Mine.uid}&status=0", opened(page, "三诺"))
    }

    @Test
    fun onceAuthorizedTheHuaweiRowShowsTheScopes() {
        Backend.server.setAuthorised(Mine.uid, "healthkit", true)
        val page = dataShare()
        Backend.waitUntil { rows(page).firstOrNull() == "已授权" }
        Mine.clickRow(page.binding.rvDataShare, "华为运动健康数据同步", ViewIds.authItemLayout)
        val scopes = scopePage(Mine.follow(page, HuaweiHealthKitAuthActivity::class.java))
        Backend.waitUntil { scopes.binding.descText.text.toString() == "数据授权情况" }
        assertEquals(listOf("已授权", "已授权", "已授权", "已授权"), Mine.texts(scopes.binding.scopeList).filter { it.endsWith("授权") })
        assertFalse(scopes.binding.authorizeButton.isEnabled)
        scopes.binding.cancelAuthorize.performClick()
        assertTrue(scopes.requireActivity().isFinishing)
    }

    @Test
    fun withoutAuthorizationTheScopesPageOffersToAuthorizeAndOpensTheAuthorizationAddress() {
        Backend.server.setAuthorised(Mine.uid, "healthkit", false) // the stand-in keeps what the other tests authorised
        val activity = Robolectric.buildActivity(HuaweiHealthKitAuthActivity::class.java).setup().get()
        val scopes = scopePage(activity)
        Backend.waitUntil { scopes.binding.descText.text.toString() == "数据类型说明" }
        assertEquals("去授权", scopes.binding.authorizeButton.text.toString())
        scopes.binding.authorizeButton.performClick()
        Backend.waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewXActivity::class.java.name, web.component?.className)
        assertEquals(Backend.server.h5Url() + "/healthkit/authorize?uid=" + Mine.uid, web.getStringExtra("arg1"))
    }

    private fun scopePage(activity: HuaweiHealthKitAuthActivity): ScopeAuthorizeFragment {
        activity.supportFragmentManager.executePendingTransactions()
        return activity.supportFragmentManager.fragments.filterIsInstance<ScopeAuthorizeFragment>().single()
    }
}
