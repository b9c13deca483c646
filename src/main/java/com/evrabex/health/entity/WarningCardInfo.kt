/*
 * Holds the fields of one risk warning card. Every field is nullable and defaults to null, so any
 * of them may be missing.
 */
package com.evrabex.health.entity

data class WarningCardInfo(
    var healthStatus: String? = null,
    var riskAssessmentDate: String? = null,
    var riskInterpret: String? = null,
    var riskList: List<String>? = null,
    var uid: String? = null,
    var messageBoxVo: DynamicCardInfo? = null
)
