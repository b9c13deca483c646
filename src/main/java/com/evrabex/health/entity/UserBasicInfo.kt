package com.evrabex.health.entity

/** A user's goals (/user/info/getBasic): sleep in minutes, calories in cal, distance in m. */
data class UserBasicInfo(
    val stepTarget: Int = 0,
    val sleepTarget: Int = 0,
    val calorieTarget: Int = 0,
    val distanceTarget: Int = 0
)
