package com.evrabex.health.module.questionnaire

import android.view.View
import com.drake.brv.d_2
import com.evrabex.health.common.QuestionnaireConfig
import com.evrabex.health.entity.EvaluationHistoryResult
import com.evrabex.health.tools.DateUtils
import com.evrabex.health.tools.res
import app.binding.ArticleEvaluationBinding
import image.ImageLoader
import app.drawable.StringRes

object EvaluationHistoryBinder :
    (d_2.a_2) -> Unit {
    override fun invoke(onBind: d_2.a_2) {
        val itemHisModel = onBind.Y() as EvaluationHistoryResult
        val bind = onBind.a0() as ArticleEvaluationBinding?
            ?: (ArticleEvaluationBinding::class.java.getMethod("bind", View::class.java)
                .invoke(null, onBind.a) as ArticleEvaluationBinding).also { onBind.c0(it) }
        val questionnairePid = itemHisModel.questionnairePid

        ImageLoader.load(ImageLoader.with(onBind.X()), itemHisModel.coverUrl)
            .U()
            .into(bind.articleCover)
        bind.evaluationTitle.text = itemHisModel.questionnaireName
        bind.evaluationTime.text = StringRes.evaluate_time.res() + " : " +
                DateUtils.formatTime(itemHisModel.createTime, "MM/dd")

        bind.evaluationResult.visibility =
            if (QuestionnaireConfig.isWebQuestionnaire(questionnairePid)) View.VISIBLE else View.GONE
    }

}
