/*
 * Opens the screen that matches a tapped history row, chosen by questionnaire id; an id that
 * matches neither case is ignored.
 */
package com.evrabex.health.module.questionnaire

import com.drake.brv.BindingAdapter
import com.evrabex.health.common.QuestionnaireConfig
import com.evrabex.health.entity.EvaluationHistoryResult
import com.evrabex.health.webx.WebViewXActivity

class EvaluationHistoryClickHandler(private val fragment:EvaluationHistoryFragment) :
    (BindingAdapter.BindingViewHolder, Int) -> Unit {
    override fun invoke(onClick: BindingAdapter.BindingViewHolder, p1: Int) {
        val itemHisModel = onClick.getModel<EvaluationHistoryResult>()
        val questionnairePid = itemHisModel.questionnairePid
        // Branches are checked in order, so id 1 always opens CVDResultActivity even if
        // QuestionnaireConfig also counts it as a web questionnaire, which would otherwise open
        // WebViewXActivity with the id and name.
        when {
            questionnairePid == 1L ->
                CVDResultActivity.start(fragment.requireActivity())
            QuestionnaireConfig.isWebQuestionnaire(questionnairePid) ->
                WebViewXActivity.to(fragment.requireActivity(), questionnairePid, itemHisModel.questionnaireName)
        }
    }

}
