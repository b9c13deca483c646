package com.evrabex.health.mmkv

import com.evrabex.health.common.CommonApp
import com.evrabex.health.entity.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** What the app keeps (login, agreement) is read back from the stores after a restart. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SessionRestartTest.TestApp::class)
class SessionRestartTest {
    class TestApp : CommonApp() {
        override fun init() = Unit
    }

    @Test
    fun theLoginAndTheAgreementSurviveARestart() {
        UserSessionStore.setCurrentUser(User(uid = "u7", nickName = "小明", token = "t0k"))
        AppSettings.setAgreed(true)
        // a restart loses what was held in memory only
        UserSessionStore::class.java.getDeclaredField("userCache").apply { isAccessible = true }.set(null, null)
        assertEquals("t0k", UserSessionStore.currentUser?.token)
        assertEquals("小明", UserSessionStore.currentUser?.nickName)
        assertTrue(AppSettings.isAgreed())
    }
}
