package com.evrabex.health.module.tongue

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import app.drawable.ViewIds
import com.drake.brv.utils.models
import com.evrabex.health.Backend
import com.evrabex.health.entity.TongueQuestion
import com.evrabex.health.network.Api
import com.evrabex.health.signIn
import com.evrabex.health.webx.WebViewXActivity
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
import java.io.File

/** C1–C3: the tongue photos (chosen from the gallery: no camera here), their upload, the questions and the report. */
@RunWith(RobolectricTestRunner::class)
class TongueTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = Backend.start()

        @AfterClass @JvmStatic fun stop() = Backend.stop()
    }

    private val activity by lazy { Robolectric.buildActivity(TongueFlowActivity::class.java).setup().get() }
    private val fragments get() = activity.supportFragmentManager.fragments
    private val capture get() = fragments.filterIsInstance<TongueCaptureFragment>().single()

    @Before
    fun logIn() {
        signIn("13800000149")
    }

    /** Chooses a photo in the gallery for each of the three shots. */
    private fun chooseThreePhotos() {
        val photo = File.createTempFile("tongue", ".jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32, 1, 2, 3)) }
        repeat(3) {
            capture.binding.gallery.performClick()
            val pick = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        }
    }

    private fun questions() = fragments.filterIsInstance<TongueQuestionFragment>().singleOrNull()

    @Test
    fun threePhotosAreUploadedThenTheQuestionsAreAsked() {
        assertEquals(View.VISIBLE, capture.binding.faceMark.visibility)
        chooseThreePhotos()
        Backend.waitUntil { questions() != null }
        val asked = questions()!!.binding.rvQuestion.models!!.map { (it as TongueQuestion).name }
        assertEquals(listOf("口干口苦", "怕冷", "容易疲劳", "失眠多梦", "食欲不振", "大便稀溏"), asked)
    }

    @Test
    fun theCheckedAnswersAreSentAndTheReportOpens() {
        chooseThreePhotos()
        Backend.waitUntil { questions()?.view != null }
        val list = questions()!!.binding.rvQuestion
        list.measure(0, 0)
        list.layout(0, 0, 1080, 3000)
        list.getChildAt(1).performClick()
        list.getChildAt(2).performClick()
        questions()!!.binding.commit.performClick()
        Backend.waitUntil { activity.isFinishing }

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewXActivity::class.java.name, started.component?.className)
        val sessionId = started.getStringExtra("arg1")!!.substringAfter("sessionId=")
        @Suppress("UNCHECKED_CAST")
        val report = Backend.server.tongueSession(sessionId)["report"] as Map<String, Any?>
        assertEquals("注意：怕冷、容易疲劳", report["risk_warning"])
        assertTrue((report["imgUrl"] as String).startsWith(Backend.server.h5Url() + "/oss/"))
        assertEquals(sessionId, shadowOf(activity).resultIntent.getStringExtra("arg1"))
    }

    @Test
    fun aFailedUploadOpensTheRetryDialogAndStartsOver() {
        activity
        Api.Url.h5_URL = "http://127.0.0.1:1"
        chooseThreePhotos()
        Backend.waitUntil { fragments.any { it is RetryDialogFragment } }
        assertEquals(View.VISIBLE, capture.binding.faceMark.visibility)
        assertEquals(View.GONE, capture.binding.tongueBackMark.visibility)
        assertTrue(questions() == null)
    }
}
