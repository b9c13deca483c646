/*
 * Holds one day's sleep summary as mutable fields, so an instance can be created first and filled
 * in step by step.
 */
package com.evrabex.health.entity

/**
 * Every parameter has a default, so Kotlin also gives this class a no-argument constructor on the
 * JVM, and any number left unset reads as 0.
 */
data class StandardSleep(
    //午睡下坡点
    var napSleepDown: Long = 0,
    //午睡上坡点
    var napSleepUp: Long = 0,
    //睡眠日期
    var sleepDate: String = "",
    //睡眠下坡时间戳
    var sleepDown: Long = 0,
    //睡眠上坡时间戳
    var sleepUp: Long = 0,
    //睡眠时长
    var totalSleepTime: Int = 0,
    //浅睡时长
    var lightSleepTime: Int = 0,
    //深睡时长
    var deepSleepTime: Int = 0,
    //快速眼动时长
    var remSleepTime: Int = 0,
    //清醒时长
    var wakeTime: Int = 0,
    //午睡时长
    var napTime: Int = 0,
    //数据记录时间
    var recordTime: Long = 0,
    //睡眠状态
    var sleepLine: String = "",
    var type: Int = 0,
    var lightSleepTimeScore: Int = 0,
    var breathingQualityScore: Int = 0,
    var sleepScore: Int = 0
)
