/*
 * Carries one risk assessment record: source, status, date and time, risk list, interpretation,
 * optional card and extra data.
 */
package com.evrabex.health.entity

data class HistoryRisk(
    val pid: Long,
    val uid: String?,
    val riskSource: Int,
    val healthStatus: String?,
    val riskAssessmentDate: String?,
    val riskAssessmentTime: Long,
    val riskList: List<String>?,
    val riskInterpret: String?,
    val messageBoxVo: DynamicCardInfo?,
    val data: String? = null
)
