package com.evrabex.health.dialog

import android.Manifest
import android.app.Activity
import app.binding.ActivityContainerBinding
import com.evrabex.health.Backend
import com.evrabex.health.camera.ScanActivity
import com.evrabex.health.common.CommonActivity
import com.evrabex.health.entity.User
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.tools.GsonProvider
import com.google.gson.JsonParser
import com.huawei.hms.ml.scan.HmsScan
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

/** The screen the dialog is shown over: the app's dialogs show their loading through their CommonActivity. */
class HostActivity : CommonActivity<ActivityContainerBinding>() {
    override fun createBinding() = ActivityContainerBinding.inflate(layoutInflater)
}

/** J24 bind a doctor: the default manager, or the doctor whose QR code the scan page read. */
@RunWith(RobolectricTestRunner::class)
class DoctorBindDialogTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = Backend.start()

        @AfterClass @JvmStatic fun stop() = Backend.stop()
    }

    private val activity by lazy { Robolectric.buildActivity(HostActivity::class.java).setup().get() }
    private var bound = 0
    private val dialog by lazy {
        DoctorBindDialog().apply { onBindSuccess = { bound++ } }.also {
            it.show(activity.supportFragmentManager, null)
            activity.supportFragmentManager.executePendingTransactions()
        }
    }
    private lateinit var uid: String

    @Before
    fun logIn() {
        Backend.reset()
        Backend.register("13800000031", "secret1")
        val answer = Backend.post("/user/login/login", """{"phone":"13800000031","password":"secret1"}""")
        val user = GsonProvider.gson().fromJson(JsonParser.parseString(answer).asJsonObject["data"], User::class.java)
        UserSessionStore.setCurrentUser(user)
        uid = user.uid!!
    }

    @Test
    fun bindsTheDefaultManager() {
        dialog.binding.bindDefMgrLayout.performClick()
        Backend.waitUntil { bound == 1 }
        assertEquals("doc-001", Backend.server.doctorOf(uid))
        assertEquals("绑定医生成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun bindsTheDoctorWhoseCodeWasScanned() {
        dialog.binding.scanToBindLayout.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() } // the beep
        val scan = Robolectric.buildActivity(ScanActivity::class.java, started).setup().get()
        Backend.waitUntil { scan.scanView != null }
        scan.scanView!!.onScanned(HmsScan("""{"codeType":1,"stringParam1":"doc-002"}"""))
        assertEquals(Activity.RESULT_OK, shadowOf(scan).resultCode)

        shadowOf(activity).receiveResult(started, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
        Backend.waitUntil { bound == 1 }
        assertEquals("doc-002", Backend.server.doctorOf(uid))
    }
}
