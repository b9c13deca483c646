/*
 * Holds one sleep result as an error code plus nullable error, per-day status and per-minute
 * status lists.
 */
package com.evrabex.health.entity

data class SleepData(
    //错误码
    var errCode: Int,
    //错误码数组
    var errCodeArr: MutableList<ErrCodeArr>?,
    //按天睡眠状态
    var statusInDayArr: MutableList<StatusInDayArr>?,
    //按分钟的细分数据
    var statusInMinuteArr: MutableList<StatusInMinuteArr>?
)
