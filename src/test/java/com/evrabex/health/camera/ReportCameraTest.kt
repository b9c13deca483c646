package com.evrabex.health.camera

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.evrabex.health.Backend
import com.evrabex.health.signIn
import com.evrabex.health.webx.WebViewXActivity
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

/** D3: a medical report's photo (chosen from the gallery: no camera here) is uploaded, read and its AI report opened. */
@RunWith(RobolectricTestRunner::class)
class ReportCameraTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = Backend.start()

        @AfterClass @JvmStatic fun stop() = Backend.stop()
    }

    @Test
    fun aChosenPhotoIsUploadedAndItsReportOpens() {
        signIn("13800000150")
        val activity = Robolectric.buildActivity(ReportCameraActivity::class.java).setup().get()
        val bytes = byteArrayOf(-1, -40, -1, -32, 9, 8, 7)
        val photo = File.createTempFile("report", ".jpg").apply { writeBytes(bytes) }
        activity.binding.gallery.performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        Backend.waitUntil { activity.isFinishing }

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewXActivity::class.java.name, started.component?.className)
        val imgUrl = started.getStringExtra("arg1")!!.substringAfter("/#/pagesB/report/inspection/detail?imgUrl=")
        assertArrayEquals(bytes, URL(imgUrl).readBytes())
    }
}
