/*
 * Holds one arrhythmia measurement result; every field is nullable and defaults to null, so any
 * may be omitted.
 */
package com.evrabex.health.entity

data class HkArrhythmiaResult(
    /** 测量时间 */
    var recordTime: Long? = null,

    /** 测量方式 */
    var measureType: Int? = null,

    /** 测量结果 */
    var measureResult: Int? = null,

    /** 数据来源 */
    var source: Int? = null,

    var remark: String? = null,

    var gradeCode: Int? = null
)
