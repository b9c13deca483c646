package com.evrabex.health.module.login

import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import com.evrabex.health.Backend
import com.evrabex.health.mmkv.UserSessionStore
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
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

/** J5 the login page with its agreement tick, J6 phone login by password and by SMS code, J7 the SMS code. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = Backend.start()

        @AfterClass @JvmStatic fun stop() = Backend.stop()
    }

    @Before
    fun setUp() = Backend.reset()

    private val login by lazy { Robolectric.buildActivity(LoginActivity::class.java).setup().get() }

    private fun loginFragment() = login.supportFragmentManager.fragments.filterIsInstance<LoginFragment>().single()

    /** The phone login page, opened with the agreement ticked. */
    private fun phoneLogin(): PhoneLoginFragment {
        loginFragment().binding.agreeCheckLayout.performClick()
        loginFragment().binding.phoneLogin.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return login.supportFragmentManager.fragments.filterIsInstance<PhoneLoginFragment>().single()
    }

    @Test
    fun phoneLoginNeedsTheAgreementTicked() {
        loginFragment().binding.phoneLogin.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请先阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast())
        assertTrue(login.supportFragmentManager.fragments.none { it is PhoneLoginFragment })
        val tick = loginFragment().binding.agreeCheck
        val unticked = (tick.drawable as GradientDrawable).color!!.defaultColor
        // the page is added over the first one and hides it
        assertEquals(PixelFormat.OPAQUE, phoneLogin().requireView().background.opacity)
        // the tick is drawn, and ticked it looks different
        val ticked = (tick.drawable as GradientDrawable).color!!.defaultColor
        assertNotEquals(unticked, ticked)
        assertEquals(0xFF, Color.alpha(ticked))
    }

    @Test
    fun loginByPasswordStoresTheUserAndOpensTheFirstProfile() {
        Backend.register("13800000011", "secret1")
        val page = phoneLogin()
        page.binding.phoneEdit.setText("13800000011")
        page.binding.pwdEdit.setText("secret1")
        page.binding.login.performClick()
        Backend.waitUntil { UserSessionStore.currentUser != null }
        assertEquals("13800000011", UserSessionStore.currentUser?.phone)
        assertTrue(UserSessionStore.currentUser?.token!!.isNotEmpty())
        assertEquals(UserInitActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
    }

    @Test
    fun aWrongPasswordShowsTheServersError() {
        Backend.register("13800000012", "secret1")
        val page = phoneLogin()
        page.binding.phoneEdit.setText("13800000012")
        page.binding.pwdEdit.setText("wrong")
        page.binding.login.performClick()
        Backend.waitUntil { ShadowToast.getTextOfLatestToast() == "账号或密码错误" }
        assertNull(UserSessionStore.currentUser)
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun loginBySmsCodeAfterTheCountdownStarts() {
        val page = phoneLogin()
        page.binding.change.performClick()
        assertEquals(View.VISIBLE, page.binding.authCodeEditLayout.visibility)
        assertEquals(View.GONE, page.binding.forgetPwd.visibility)
        page.binding.phoneEdit.setText("13800000013")
        page.binding.getAuthCode.performClick()
        Backend.waitUntil { page.binding.getAuthCode.text.startsWith("60") }
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(page.binding.getAuthCode.text.startsWith("59"))
        page.binding.authCodeEdit.setText(Backend.server.smsCode("13800000013"))
        page.binding.login.performClick()
        Backend.waitUntil { UserSessionStore.currentUser != null }
        assertEquals("13800000013", UserSessionStore.currentUser?.phone)
        assertEquals(UserInitActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
    }
}
