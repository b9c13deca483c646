package com.evrabex.health.entity

/**
 * 心血管疾病筛查结果
 */
data class CVDResult(
    val interventionChange: Double,
    /** 建议的措施 类型，Int类型的List*/
    val interveneTypeList: List<Int>?,
    val pid: Long,
    val version: Int,
    val createUserUid: String,
    val uid: String,
    val tenYearNoDeath: Double,
    val heartAge: Int,
    val noDiseaseYears: Double,
    val interveneType: String,
    val createTime: String,
    val advice: String?,
    val time: Long
)
