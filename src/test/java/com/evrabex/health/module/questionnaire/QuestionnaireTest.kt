package com.evrabex.health.module.questionnaire

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.drawable.ViewIds
import com.drake.brv.utils.models
import com.evrabex.health.Backend
import com.evrabex.health.entity.Questionnaire
import com.evrabex.health.signIn
import com.evrabex.health.tools.DateUtils
import com.evrabex.health.webx.WebViewXActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** B1–B3: the questionnaire list and the evaluation history, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class QuestionnaireTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = Backend.start()

        @AfterClass @JvmStatic fun stop() = Backend.stop()
    }

    private fun open(arg1: Int = 0) = Robolectric.buildActivity(
        QuestionnaireActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), QuestionnaireActivity::class.java).putExtra("arg1", arg1)
    ).setup().get()

    private fun rows(list: RecyclerView): List<View> {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 5000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun startedUrl(activity: QuestionnaireActivity): String? {
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewXActivity::class.java.name, started.component?.className)
        return started.getStringExtra("arg1")
    }

    @Test
    fun theListShowsEachQuestionnaireAndARowOpensIt() {
        val uid = signIn("13800000142").uid!!
        Backend.server.recordEvaluation(uid, 2, 80.0)
        val activity = open()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<QuestionnaireFragment>().single()
        Backend.waitUntil { page.binding.rvQuestion.models?.size == 3 }
        val rows = rows(page.binding.rvQuestion)
        assertEquals("心血管疾病风险评估", rows[0].text(ViewIds.evaluationTitle))
        assertEquals("共12个问题 | 尚未评估", rows[0].text(ViewIds.evaluationDesc))
        assertEquals("共18个问题 | 最近评估时间：" + DateUtils.format(System.currentTimeMillis(), "MM/dd"), rows[1].text(ViewIds.evaluationDesc))

        rows[1].findViewById<View>(ViewIds.evaluationLayout)!!.performClick()
        assertEquals("/#/pages/questionnaire/questionnaire?pid=2", startedUrl(activity))
    }

    @Test
    fun loadingMoreAsksAfterTheLastPidAndStopsWhenNothingComes() {
        signIn("13800000143")
        val page = open().supportFragmentManager.fragments.filterIsInstance<QuestionnaireFragment>().single()
        Backend.waitUntil { page.binding.rvQuestion.models?.size == 3 }
        // the library starts loading more on a scroll to the end; its listener is what that calls
        val refresh = page.binding.refreshLayout
        val field = { name: String -> SmartRefreshLayout::class.java.getDeclaredField(name).apply { isAccessible = true } }
        (field("mLoadMoreListener").get(refresh) as OnLoadMoreListener).onLoadMore(refresh)
        Backend.waitUntil { field("mEnableLoadMore").get(refresh) == false }
        assertEquals(listOf(1L, 2L, 3L), page.binding.rvQuestion.models!!.map { (it as Questionnaire).pid })
    }

    @Test
    fun theHistoryShowsItsTipWhenEmpty() {
        signIn("13800000144")
        val history = open(1).supportFragmentManager.fragments.filterIsInstance<EvaluationHistoryFragment>().single()
        Backend.waitUntil { history.binding.noDataTip.visibility == View.VISIBLE }
        assertEquals(View.GONE, history.binding.refreshLayout.visibility)
    }

    @Test
    fun aHistoryRowOpensTheCvdResultOrTheWebResult() {
        val uid = signIn("13800000145").uid!!
        Backend.server.recordEvaluation(uid, 1, 70.0)
        Backend.server.recordEvaluation(uid, 3, 90.0)
        val activity = open(1)
        val history = activity.supportFragmentManager.fragments.filterIsInstance<EvaluationHistoryFragment>().single()
        Backend.waitUntil { history.binding.rvHistory.models?.size == 2 }
        val rows = rows(history.binding.rvHistory)
        assertEquals("焦虑自评量表", rows[0].text(ViewIds.evaluationTitle))
        assertEquals(View.GONE, rows[1].findViewById<View>(ViewIds.evaluationResult)!!.visibility)

        rows[0].findViewById<View>(ViewIds.evaluationHisLayout)!!.performClick()
        assertEquals("/#/pages/questionnaireResult/questionnaireResult?questionnairePid=3&title=焦虑自评量表", startedUrl(activity))
        rows[1].findViewById<View>(ViewIds.evaluationHisLayout)!!.performClick()
        assertEquals(CVDResultActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
