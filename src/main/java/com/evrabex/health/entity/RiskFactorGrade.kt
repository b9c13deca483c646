/*
 * Mutable risk-grading record whose fields are all nullable and default to null, so any subset can
 * be passed by name; both time fields are Long values.
 */
package com.evrabex.health.entity

data class RiskFactorGrade(
    var riskType: Int? = null,

    var gradeType: String? = null,

    /**
     * 风险分级
     */
    var gradeCode: Int? = null,

    /**
     * 风险状态
     */
    var status: Int? = null,

    /**
     * 风险原因
     */
    var gradeReason: String? = null,

    /**
     * 数据来源
     */
    var source: Int? = null,

    /**
     * 创建时间
     */
    var creatTimeMillis: Long? = null,

    /**
     * 更新时间
     */
    var updateTimeMillis: Long? = null,
)
