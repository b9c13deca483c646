package com.evrabex.health.module

import com.evrabex.health.Backend
import com.evrabex.health.Compose
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.module.home.Mine
import com.evrabex.health.module.login.LoginActivity
import com.evrabex.health.network.Api
import com.evrabex.health.webx.WebViewXActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J22 the about page from the mine tab, and J23 the environment switch (which nothing in the app opens). */
@RunWith(RobolectricTestRunner::class)
class AboutAndEnvSwitchTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = Backend.start()

        @AfterClass @JvmStatic fun stop() = Backend.stop()
    }

    @Before
    fun setUp() {
        Mine.logIn("13800000096")
    }

    @Test
    fun aboutShowsTheAppAndOpensTheAgreementsAndTheSyncService() {
        val (home, mine) = Mine.tab()
        Mine.clickRow(mine.binding.rvMineFun, "关于我们")
        val about = Mine.follow(home, AboutUsComposeActivity::class.java)
        assertTrue(Compose.texts(about).containsAll(listOf("健康", "版本: 1.2.1_121")))
        for ((row, page) in listOf("用户服务协议" to "type=1", "用户隐私政策" to "type=2", "数据同步服务" to "type=4")) {
            Compose.click(about, row)
            val web = shadowOf(about).nextStartedActivity
            assertEquals(WebViewXActivity::class.java.name, web.component?.className)
            assertTrue(row, web.getStringExtra("arg1")!!.startsWith("/#/pages/privacyAgreement/privacyAgreement?$page"))
        }
    }

    @Test
    fun switchingToTheTestEnvironmentPointsTheAppThereAndLogsOut() {
        val env = Robolectric.buildActivity(EnvSwitchComposeActivity::class.java).setup().visible().get()
        Compose.click(env, "测试环境")
        Compose.clickButton(env)
        assertEquals("https://api-beta.app.example/admin", Api.Url.BASE_URL)
        assertEquals("https://m-beta.app.example", Api.Url.h5_URL)
        assertNull(UserSessionStore.getCurrentUser())
        assertEquals(LoginActivity::class.java.name, shadowOf(env.application).nextStartedActivity.component?.className)
    }
}
