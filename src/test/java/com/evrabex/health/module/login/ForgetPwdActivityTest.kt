package com.evrabex.health.module.login

import android.content.Intent
import android.os.Looper
import com.evrabex.health.Backend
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J8 reset password (with J7 the SMS code on the reset page). */
@RunWith(RobolectricTestRunner::class)
class ForgetPwdActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = Backend.start()

        @AfterClass @JvmStatic fun stop() = Backend.stop()
    }

    @Before
    fun setUp() = Backend.reset()

    /** The reset page for [phone], with the code the stand-in sent entered. */
    private fun resetPage(phone: String): ResetPwdFragment {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(ForgetPwdActivity::class.java,
            Intent(app, ForgetPwdActivity::class.java).putExtra("arg1", phone)).setup().get()
        val input = activity.supportFragmentManager.fragments.filterIsInstance<PhoneInputFragment>().single()
        assertEquals(phone, input.binding.editAccount.text.toString())
        assertFalse(input.binding.editAccount.isEnabled)
        input.binding.getAuthCode.performClick()
        Backend.waitUntil { input.binding.getAuthCode.text.startsWith("60") }
        input.binding.authCode.setText(Backend.server.smsCode(phone))
        input.binding.nextStep.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<ResetPwdFragment>().single()
    }

    @Test
    fun theNewPasswordIsSetThenLoginOpens() {
        Backend.register("13800000021", "old1")
        val page = resetPage("13800000021")
        page.binding.pwd1.setText("new2")
        page.binding.pwd2.setText("new2")
        page.binding.finish.performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        Backend.waitUntil { ShadowToast.getTextOfLatestToast() == "密码设置成功，请重新登录" }
        assertEquals(LoginActivity::class.java.name, app.nextStartedActivity.component?.className)
        assertTrue(Backend.post("/user/login/login", """{"phone":"13800000021","loginType":1,"password":"new2"}""").contains("\"code\":200"))
    }

    @Test
    fun theTwoPasswordsMustMatch() {
        Backend.register("13800000022", "old1")
        val page = resetPage("13800000022")
        page.binding.pwd1.setText("new2")
        page.binding.pwd2.setText("new3")
        page.binding.finish.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast())
        assertTrue(Backend.post("/user/login/login", """{"phone":"13800000022","loginType":1,"password":"old1"}""").contains("\"code\":200"))
    }
}
