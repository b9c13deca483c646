/*
 * Groups all report fields into one data class; only imgUrl and imgUrl2 are var and nullable, so
 * they can be set after construction while every other field stays fixed.
 */
package com.evrabex.health.entity

data class TongueReport(
    var imgUrl: String?,
    var imgUrl2: String?,
    val advices: Advices,
    val features: List<Feature>,
    val goods: List<Good>,
    val physique_analysis: String,
    val physique_name: String,
    val risk_warning: String,
    val score: Double,
    val syndrome_introduction: String,
    val syndrome_name: String,
    val syndrome_uuid: String,
    val tf_detect_matches: TfDetectMatches,
    val typical_symptom: String
)
