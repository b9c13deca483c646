package com.evrabex.health.module.launch

import android.os.Looper
import com.evrabex.health.Backend
import com.evrabex.health.dialog.MessageDialog
import com.evrabex.health.entity.User
import com.evrabex.health.mmkv.AppSettings
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.module.home.HomeActivity
import com.evrabex.health.module.login.LoginActivity
import com.evrabex.health.module.login.UserInitActivity
import com.evrabex.health.network.Api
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
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** J1 routing at start and J2 the agreement dialog, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = Backend.start()

        @AfterClass @JvmStatic fun stop() = Backend.stop()
    }

    @Before
    fun setUp() = Backend.reset()

    private fun splash() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    private fun agreement(splash: SplashActivity) = splash.supportFragmentManager.fragments.filterIsInstance<AgreementFragment>().single()

    @Test
    fun routesByTheStoredUserOneSecondAfterStart() {
        AppSettings.setAgreed(true)
        for ((user, next) in listOf(null to LoginActivity::class.java, User(uid = "u1") to UserInitActivity::class.java,
            User(uid = "u1", isInfoFinish = true) to HomeActivity::class.java)) {
            UserSessionStore.setCurrentUser(user)
            val activity = splash()
            assertEquals(null, shadowOf(activity).nextStartedActivity)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertEquals(next.name, shadowOf(activity).nextStartedActivity.component?.className)
            assertTrue(activity.isFinishing)
        }
    }

    @Test
    fun agreeingToTheFetchedAgreementOpensTheGuidance() {
        val activity = splash()
        val dialog = agreement(activity)
        Backend.waitUntil { dialog.binding.agree.isEnabled }
        assertTrue(dialog.binding.agreementContent.text.contains("欢迎使用本应用"))
        dialog.binding.agree.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppSettings.isAgreed())
        assertEquals(GuidanceActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun withoutTheAgreementTextAgreeStaysDisabled() {
        Api.Url.BASE_URL = "http://127.0.0.1:1/admin"
        val activity = splash()
        Backend.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertFalse(agreement(activity).binding.agree.isEnabled)
    }

    @Test
    fun refusingTwiceClosesTheApp() {
        val activity = splash()
        agreement(activity).binding.quit.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val confirm = activity.supportFragmentManager.fragments.filterIsInstance<MessageDialog>().single()
        confirm.binding.cancel.performClick()
        assertTrue(activity.isFinishing)
        assertFalse(AppSettings.isAgreed())
    }
}
