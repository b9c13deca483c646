package com.evrabex.health.common

object QuestionnaireConfig {
    /** The cardiovascular-risk questionnaire, whose result page is the app's own (CVDResultActivity). */
    const val CVD_PID = 1L

    /** Whether the questionnaire's result is a web page. */
    fun isWebQuestionnaire(pid: Long) = pid != CVD_PID
}
