package com.evrabex.health.module.questionnaire

import android.widget.TextView
import app.drawable.ViewIds
import com.drake.brv.utils.models
import com.evrabex.health.Backend
import com.evrabex.health.postAs
import com.evrabex.health.signIn
import com.evrabex.health.webx.WebViewXActivity
import com.google.android.material.materialswitch.MaterialSwitch
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** B4–B5: the CVD intro and the CVD result with its risk-factor switches, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CVDTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = Backend.start()

        @AfterClass @JvmStatic fun stop() = Backend.stop()
    }

    @Test
    fun withoutAResultTheIntroLeadsToTheWebQuestionnaire() {
        signIn("13800000146")
        val intro = Robolectric.buildActivity(CVDIntroActivity::class.java).setup().get()
        Backend.waitUntil { intro.supportFragmentManager.findFragmentByTag("loading") == null }
        assertTrue(!intro.isFinishing)
        intro.binding.toEvaluation.performClick()
        val started = shadowOf(intro).nextStartedActivity
        assertEquals(WebViewXActivity::class.java.name, started.component?.className)
        assertEquals("/#/pages/questionnaire/questionnaire?pid=1", started.getStringExtra("arg1"))
        assertTrue(intro.isFinishing)
    }

    @Test
    fun anExistingResultOpensTheResultPage() {
        Backend.server.recordEvaluation(signIn("13800000147").uid!!, 1, 70.0)
        val intro = Robolectric.buildActivity(CVDIntroActivity::class.java).setup().get()
        Backend.waitUntil { intro.isFinishing }
        assertEquals(CVDResultActivity::class.java.name, shadowOf(intro).nextStartedActivity.component?.className)
    }

    @Test
    fun switchingARiskFactorRecomputesTheRisk() {
        val user = signIn("13800000148")
        val uid = user.uid!!
        postAs(user, "/user/info/updateBasic", """{"uid":"$uid","height":170,"weight":80}""")
        Backend.server.recordEvaluation(uid, 1, 70.0)
        val result = Robolectric.buildActivity(CVDResultActivity::class.java).setup().get()
        Backend.waitUntil { result.binding.factorList.models?.size == 1 }
        assertEquals("42", result.binding.heartAge.text.toString())
        assertEquals("9.2%", result.binding.tenYearRisk.text.toString())
        val list = result.binding.factorList
        list.measure(0, 0)
        list.layout(0, 0, 1080, 2000)
        val row = list.getChildAt(0)
        assertEquals("控制体重", row.findViewById<TextView>(ViewIds.riskTitle)!!.text.toString())

        row.findViewById<MaterialSwitch>(ViewIds.riskFactorSwitch)!!.performClick()
        Backend.waitUntil { result.binding.heartAge.text.toString() == "40" }
        assertEquals("6.0%", result.binding.tenYearRisk.text.toString())
        assertEquals(1, result.riskFactorStates[4])
    }
}
