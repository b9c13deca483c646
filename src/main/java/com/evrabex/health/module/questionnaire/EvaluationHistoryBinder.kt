/*
 * Fills one evaluation history row from its EvaluationHistoryResult model: a cover loaded through
 * Glide, the questionnaire name, a labelled creation time, and a result view shown only for web
 * questionnaires. The object holds no state, so its single instance serves every row.
 */
package com.evrabex.health.module.questionnaire

import android.view.View
import com.drake.brv.BindingAdapter
import com.evrabex.health.common.QuestionnaireConfig
import com.evrabex.health.entity.EvaluationHistoryResult
import com.evrabex.health.tools.DateUtils
import com.evrabex.health.tools.res
import app.binding.ArticleEvaluationBinding
import com.bumptech.glide.Glide
import app.drawable.StringRes

object EvaluationHistoryBinder :
    (BindingAdapter.BindingViewHolder) -> Unit {
    override fun invoke(onBind: BindingAdapter.BindingViewHolder) {
        val itemHisModel = onBind.getModel<EvaluationHistoryResult>()
        // The same reflective bind-and-cache step as the risk factor binder, so each holder calls
        // bind only once.
        val bind = onBind.viewBinding as ArticleEvaluationBinding?
            ?: (ArticleEvaluationBinding::class.java.getMethod("bind", View::class.java)
                .invoke(null, onBind.itemView) as ArticleEvaluationBinding).also { onBind.viewBinding = it }
        val questionnairePid = itemHisModel.questionnairePid

        // dontAnimate stops Glide's transition, so a recycled row shows its new cover without a
        // fade.
        Glide.with(onBind.context).load(itemHisModel.coverUrl)
            .dontAnimate()
            .into(bind.articleCover)
        bind.evaluationTitle.text = itemHisModel.questionnaireName
        // The label comes from the evaluate_time string resource and is joined to the formatted
        // time by a spaced colon.
        bind.evaluationTime.text = StringRes.evaluate_time.res() + " : " +
                DateUtils.formatTime(itemHisModel.createTime, "MM/dd")

        // GONE rather than INVISIBLE, so the row gives up that space for questionnaires that are
        // not web questionnaires.
        bind.evaluationResult.visibility =
            if (QuestionnaireConfig.isWebQuestionnaire(questionnairePid)) View.VISIBLE else View.GONE
    }

}
