package com.evrabex.health.entity

/** Upload kinds of measurements: (measureItemType sent to the backend, label for the sync log). */
object RequestMeasureDataType {
    val SPORT = Pair("sport", "步数")
    val HEART_RATE = Pair("heartRate", "心率")
    val SPO2H = Pair("spo2h", "血氧")
    val STRESS = Pair("stress", "压力")
    val SLEEP_STANDARD = Pair("sleepStandard", "睡眠")
    val SPORT_SINGLE = Pair("sportSingle", "单次运动")
}
