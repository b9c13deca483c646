/*
 * Mutable record of twelve var fields (seven Int, four Long times, one Double) with generated
 * equals, hashCode and copy.
 */
package com.evrabex.health.entity

data class StatusInDayArr(
    var deepSleepPartCnt: Int,
    var endTime: Long,
    var fallAsleepTime: Long,
    var goBedTime: Int,
    var sleepEfficiency: Int,
    var sleepLatency: Int,
    var sleepScore: Int,
    var sleepScoreOrign: Int,
    var snoreFreq: Int,
    var startTime: Long,
    var validData: Double,
    var wakeUpTime: Long
)
