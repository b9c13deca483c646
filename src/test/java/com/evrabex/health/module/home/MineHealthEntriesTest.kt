package com.evrabex.health.module.home

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.drawable.ViewIds
import com.evrabex.health.Backend
import com.evrabex.health.camera.ReportCameraActivity
import com.evrabex.health.module.questionnaire.CVDIntroActivity
import com.evrabex.health.module.questionnaire.QuestionnaireActivity
import com.evrabex.health.module.tongue.TongueFlowActivity
import com.evrabex.health.signIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The mine tab's rows to the questionnaires, the CVD risk, the tongue diagnosis and the report camera. */
@RunWith(RobolectricTestRunner::class)
class MineHealthEntriesTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = Backend.start()

        @AfterClass @JvmStatic fun stop() = Backend.stop()
    }

    @Test
    fun eachRowOpensItsScreen() {
        signIn("13800000141")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.binding.viewPager.setCurrentItem(home.binding.viewPager.adapter!!.itemCount - 1, false)
        Backend.waitUntil { home.supportFragmentManager.fragments.any { it is MineFragment && it.isResumed } }
        val list = home.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single().binding.rvMineFun
        list.measure(0, 0)
        list.layout(0, 0, 1080, 5000)
        val opened = mapOf("健康评估" to QuestionnaireActivity::class.java, "心血管风险评估" to CVDIntroActivity::class.java,
            "舌诊" to TongueFlowActivity::class.java, "AI报告识别" to ReportCameraActivity::class.java)
        for ((title, screen) in opened) {
            row(list, title).performClick()
            assertEquals(screen.name, shadowOf(home).nextStartedActivity.component?.className)
        }
    }

    private fun row(list: RecyclerView, title: String) = (0 until list.childCount).map { list.getChildAt(it) }
        .single { it.findViewById<TextView>(ViewIds.title)?.text == title }
}
