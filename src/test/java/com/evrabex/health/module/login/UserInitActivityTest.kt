package com.evrabex.health.module.login

import android.os.Looper
import com.evrabex.health.Backend
import com.evrabex.health.entity.User
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.module.home.HomeActivity
import com.evrabex.health.tools.GsonProvider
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

/** J9 the first profile: gender and birthday, nickname, then height, weight and waist. */
@RunWith(RobolectricTestRunner::class)
class UserInitActivityTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = Backend.start()

        @AfterClass @JvmStatic fun stop() = Backend.stop()
    }

    @Before
    fun setUp() {
        Backend.reset()
        Backend.register("13800000031", "secret1")
        val answer = Backend.post("/user/login/login", """{"phone":"13800000031","loginType":1,"password":"secret1"}""")
        UserSessionStore.setCurrentUser(GsonProvider.getGson().fromJson(JsonParser.parseString(answer).asJsonObject["data"], User::class.java))
    }

    private val activity by lazy { Robolectric.buildActivity(UserInitActivity::class.java).setup().get() }

    private fun genderPage() = activity.supportFragmentManager.fragments.filterIsInstance<GenderBirthdayFragment>().single()

    @Test
    fun theProfileIsSavedThenHomeOpens() {
        genderPage().binding.maleLayout.performClick()
        genderPage().binding.oneStepLeft.performClick()
        Backend.waitUntil { activity.supportFragmentManager.fragments.any { it is HeightWeightFragment } }
        val sizes = activity.supportFragmentManager.fragments.filterIsInstance<HeightWeightFragment>().single()
        sizes.binding.submit.performClick()
        Backend.waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        val saved = Backend.server.userByPhone("13800000031")
        assertEquals(1, (saved["sex"] as Number).toInt())
        assertEquals(170.0, (saved["height"] as Number).toDouble(), 0.0)
        assertEquals(60.0, (saved["weight"] as Number).toDouble(), 0.0)
        assertEquals(80.0, (saved["m62"] as Number).toDouble(), 0.0)
        assertTrue((saved["nickName"] as String).isNotEmpty())
        assertTrue(UserSessionStore.currentUser!!.isInfoFinish)
    }

    @Test
    fun aGenderMustBeChosenFirst() {
        genderPage().binding.oneStepLeft.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请选择您的性别", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.supportFragmentManager.fragments.none { it is HeightWeightFragment })
    }
}
