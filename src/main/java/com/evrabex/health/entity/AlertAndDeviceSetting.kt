/*
 * Pairs an AlertConfig with untyped device settings that default to null, so readers must check
 * the type.
 */
package com.evrabex.health.entity

data class AlertAndDeviceSetting(
    val alertConfig: AlertConfig,
    val deviceSettings: Any? = null
)
