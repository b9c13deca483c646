package com.evrabex.health.module.settings

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.drawable.ViewIds
import com.evrabex.health.Backend
import com.evrabex.health.postAs
import com.evrabex.health.dialog.MessageDialog
import com.evrabex.health.mmkv.AppSettings
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.module.home.Mine
import com.evrabex.health.module.login.ForgetPwdActivity
import com.evrabex.health.module.login.LoginActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** J17 settings, reached from the mine tab: goals, account and security, notifications, clear cache, logout. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = Backend.start()

        @AfterClass @JvmStatic fun stop() = Backend.stop()
    }

    private val phone = "13800000092"

    @Before
    fun setUp() {
        Mine.logIn(phone)
    }

    private fun settings(): SettingsActivity {
        val (home, mine) = Mine.tab()
        Mine.clickRow(mine.binding.rvMineFun, "设置")
        return Mine.follow(home, SettingsActivity::class.java)
    }

    private fun page(settings: SettingsActivity) = settings.supportFragmentManager.findFragmentById(ViewIds.fcView)!!

    private fun open(settings: SettingsActivity, row: String) {
        val list = (page(settings) as SettingsFragment).binding.rvSettings
        Mine.clickRow(list, row, ViewIds.entranceLayout)
        settings.supportFragmentManager.executePendingTransactions()
    }

    private fun confirm(settings: SettingsActivity) {
        settings.supportFragmentManager.executePendingTransactions()
        settings.supportFragmentManager.fragments.filterIsInstance<MessageDialog>().single().binding.confirm.performClick()
    }

    @Test
    fun goalsAreLoadedThenSavedInTheServersUnits() {
        val settings = settings()
        open(settings, "目标")
        val goals = page(settings) as GoalSettingsFragment
        Backend.waitUntil { goals.binding.stepGoal.text.toString() == "8000" }
        assertEquals("8", goals.binding.sleepLengthGoal.text.toString())
        assertEquals("300", goals.binding.calGoal.text.toString())
        assertEquals("5", goals.binding.distanceGoal.text.toString())
        goals.binding.stepSlider.value = 10000f
        goals.binding.sleepSlider.value = 7f
        goals.binding.calSlider.value = 400f
        goals.binding.distanceSlider.value = 6f
        goals.binding.confirm.performClick()
        Backend.waitUntil { (Backend.server.userByPhone(phone)["stepTarget"] as Number).toInt() == 10000 }
        val saved = Backend.server.userByPhone(phone)
        assertEquals(420, (saved["sleepTarget"] as Number).toInt())
        assertEquals(400000, (saved["calorieTarget"] as Number).toInt())
        assertEquals(6000, (saved["distanceTarget"] as Number).toInt())
    }

    @Test
    fun accountShowsThePhoneSetsAPasswordAndUnregisters() {
        val settings = settings()
        open(settings, "账号与安全")
        val account = page(settings) as AccountSecurityFragment
        assertEquals("账号与安全", account.binding.root.findViewById<android.widget.TextView>(ViewIds.appTitle)!!.text.toString())
        assertEquals(phone, account.binding.phoneText.text.toString())
        account.binding.setPwdText.performClick()
        val reset = shadowOf(settings).nextStartedActivity
        assertEquals(ForgetPwdActivity::class.java.name, reset.component?.className)
        assertEquals(phone, reset.getStringExtra("arg1"))

        account.binding.unregisterButton.performClick()
        confirm(settings)
        Backend.waitUntil { UserSessionStore.getCurrentUser() == null }
        assertNull(Backend.server.userByPhone(phone))
        assertEquals(LoginActivity::class.java.name, shadowOf(settings.application).nextStartedActivity.component?.className)
    }

    @Test
    fun theMessageSwitchIsKeptHereAndTheSportSwitchOnTheServer() {
        val user = UserSessionStore.getCurrentUser()!!
        postAs(user, "/user-monitor-alarm-config/updateMonitorAlarmConfig", """{"uid":"${Mine.uid}","createUserUid":"${Mine.uid}","sportSwitch":1}""")
        val settings = settings()
        open(settings, "通知设置")
        val alerts = page(settings) as AlertSettingsFragment
        val wasOn = AppSettings.isMessageNotification()
        alerts.binding.notifySwitch.performClick()
        assertEquals(!wasOn, AppSettings.isMessageNotification())
        Backend.waitUntil { alerts.binding.sportNotifySwitch.isChecked }
        alerts.binding.sportNotifySwitch.performClick()
        val config = URL("${Backend.server.baseUrl()}/user-monitor-alarm-config/getUserMonitorAlarmConfig?uid=${Mine.uid}")
        Backend.waitUntil { (config.openConnection() as HttpURLConnection).run { setRequestProperty("authorization", user.token); inputStream.reader().readText() }.contains("\"sportSwitch\":0") }
    }

    @Test
    fun clearingTheCacheEmptiesItAndRefreshesTheSize() {
        val cache = File(RuntimeEnvironment.getApplication().cacheDir, "page.bin")
        cache.writeBytes(ByteArray(300 * 1024))
        val settings = settings()
        val list = (page(settings) as SettingsFragment).binding.rvSettings
        Backend.waitUntil { Mine.texts(list).any { it.startsWith("3") } }
        val before = Mine.texts(list)
        Mine.clickRow(list, "清除缓存", ViewIds.entranceLayout)
        confirm(settings)
        Backend.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Mine.texts(list) != before } // it shows the new size after 1 s
        assertFalse(cache.exists())
    }

    @Test
    fun logoutEndsTheSessionAndOpensLogin() {
        val settings = settings()
        (page(settings) as SettingsFragment).binding.logout.performClick()
        confirm(settings)
        assertNull(UserSessionStore.getCurrentUser())
        assertTrue(shadowOf(settings.application).nextStartedActivity.component?.className == LoginActivity::class.java.name)
    }
}
