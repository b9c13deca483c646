package com.evrabex.health.module.questionnaire

import android.content.Context
import android.content.Intent
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.binding.CvdResultBinding
import app.drawable.Layout
import app.drawable.StringRes
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.evrabex.health.common.CommonActivity
import com.evrabex.health.common.QuestionnaireConfig
import com.evrabex.health.entity.CVDResult
import com.evrabex.health.entity.CVDRiskFactor
import com.evrabex.health.mmkv.UserSessionStore
import com.evrabex.health.network.ParserWrappers.wrapResultBodyDataParser
import com.evrabex.health.network.execute
import com.evrabex.health.network.getRequest
import com.evrabex.health.tools.DateUtils
import com.evrabex.health.webx.WebViewXActivity
import rxhttp.toAwait
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * 心血管疾病风险结果: the ten-year risk, the heart age and the years free of CVD, with the risk
 * factors of the result; switching a factor on (intervened) recomputes the risk without it.
 */
class CVDResultActivity : CommonActivity<CvdResultBinding>() {

    /** Per risk-factor id: 1 when its intervention is switched on. */
    val riskFactorStates = SparseIntArray()
    private var factors: List<CVDRiskFactor>? = null

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CVDResultActivity::class.java))
        }
    }

    override fun createBinding(): CvdResultBinding = CvdResultBinding.inflate(LayoutInflater.from(this))

    override fun onInitParams() {
        binding.factorList.setup {
            addType<CVDRiskFactor>(Layout.item_rv_cvd_risk_factor)
            onBind(CVDRiskFactorBinder(this@CVDResultActivity))
        }
    }

    override fun onInitData() {
        binding.evaluateAgain.setOnClickListener {
            WebViewXActivity.openQuestionnaire(this, QuestionnaireConfig.CVD_PID)
            finish()
        }
    }

    override fun onInitListener() = calculate()

    fun onRiskFactorChanged() = calculate()

    /** GETs the result, each shown factor sent under its key with its switch state. */
    @OptIn(ExperimentalStdlibApi::class)
    private fun calculate() {
        lifecycleScope.execute({
            val params = hashMapOf<String, Any?>(
                "date" to DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                "mainUserId" to UserSessionStore.getCurrentUser()?.uid,
                "familyUserId" to UserSessionStore.getActiveUserId()
            )
            factors?.forEach { params[it.key] = riskFactorStates[it.id] }
            val parser = wrapResultBodyDataParser<CVDResult>(typeOf<CVDResult>().javaType)
            show(getRequest("/user/cvd/cvdCalculate", params).toAwait(parser).await())
        }, null, { showLoading(StringRes.loading) }, { dismissLoading() })
    }

    private fun show(result: CVDResult) {
        binding.tenYearRisk.text = "%.1f%%".format(100 - result.tenYearNoDeath)
        binding.heartAge.text = result.heartAge.toString()
        binding.noCvdComingYear.text = "%.0f".format(result.noDiseaseYears)
        binding.evaluateTime.text = result.createTime
        binding.evaluateSuggestion.text = result.advice
        if (factors == null) {
            val list = CVDRiskFactor.genRiskList(result.interveneTypeList).orEmpty()
            factors = list
            binding.factorList.models = list
            binding.factorLayout.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        }
    }
}
