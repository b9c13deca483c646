package com.evrabex.health.entity

/**
 * 健康检测数据
 */
data class MeasureData(
    var recordTime: Long,

    var measureMode: Int,

    var measureItemType: String? = null,

    var object1: Any? = null,
    var object2: Any? = null,
    var series: String? = null,
    var uid: String? = null,

    var value1: Double? = null,
    var value2: Double? = null,
    var value3: Double? = null,
    var value4: Double? = null,
    var value6: Double? = null,
    var value7: Long? = null,
    var value8: Long? = null
)
