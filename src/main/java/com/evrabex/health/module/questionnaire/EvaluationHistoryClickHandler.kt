package com.evrabex.health.module.questionnaire

import com.drake.brv.d_2
import com.evrabex.health.common.QuestionnaireConfig
import com.evrabex.health.entity.EvaluationHistoryResult
import com.evrabex.health.webx.WebViewXActivity

class EvaluationHistoryClickHandler(private val fragment:EvaluationHistoryFragment) :
    (d_2.a_2, Int) -> Unit {
    override fun invoke(onClick: d_2.a_2, p1: Int) {
        val itemHisModel = onClick.Y() as EvaluationHistoryResult
        val questionnairePid = itemHisModel.questionnairePid
        when {
            questionnairePid == 1L ->
                CVDResultActivity.start(fragment.requireActivity())
            QuestionnaireConfig.isWebQuestionnaire(questionnairePid) ->
                WebViewXActivity.to(fragment.requireActivity(), questionnairePid, itemHisModel.questionnaireName)
        }
    }

}
