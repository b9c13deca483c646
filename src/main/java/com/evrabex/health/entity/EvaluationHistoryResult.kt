/*
 * Holds one past questionnaire result: its score, advice, basis, titles, images, creation time,
 * and the user and questionnaire identifiers.
 */
package com.evrabex.health.entity

data class EvaluationHistoryResult(
    val advice: String?,
    val coverUrl: String?,
    val createTime: Long,
    val evaluationBasis: String?,
    val pictureUrl: String?,
    val questionnaireName: String?,
    val questionnairePid: Long,
    val score: Double,
    val subTitle: String?,
    val title: String?,
    val userUid: String?,
)
