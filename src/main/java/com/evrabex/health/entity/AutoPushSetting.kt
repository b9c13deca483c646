/*
 * Mutable settings: an integer switch plus start and end times kept as strings.
 */
package com.evrabex.health.entity

data class AutoPushSetting(var careSwitch: Int, var careStartTime: String, var careEndTime: String)
