package com.evrabex.health.entity

/**
 * 控制目标数据
 */
data class ControlTarget(
    /** 用户id */
    var uid: String?,
    /** 记录时间 */
    var recordTime: Long,
    /** 目标类型 */
    var type: String?,
    /** 目标名称 */
    var name: String?,
    /** 目标数值 */
    var targetData: String?,
    /** 目标数值的单位 */
    var targetDataUnit: String?,
    /** JSON数据 */
    var jsonData: String?,
    var value1: Double?,
    var value2: Double?,
)
