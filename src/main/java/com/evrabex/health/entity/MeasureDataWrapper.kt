package com.evrabex.health.entity

/**
 * @description 测量明细数据的包装类
 * @param data_list 数据列表
 */
data class MeasureDataWrapper<T>(
        val data_list: List<T>? = null
)
