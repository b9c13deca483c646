/*
 * Groups eight integer measurement-kind codes, one through eight; no code uses zero.
 */
package com.evrabex.health.entity

object DataPointType {
    const val STEP_COUNT = 1
    const val CALORIES = 2
    const val DISTANCE = 3
    const val DURATION = 4
    const val ALTITUDE = 5
    const val RESTING_HEART_RATE = 6
    const val EXERCISE_HEART_RATE = 7
    const val SPO2 = 8
}
