/*
 * Pairs a required AlertConfig with required FSeriesDeviceSettings in one value.
 */
package com.evrabex.health.entity

data class AlertAndDeviceConfig(
    val alertConfig: AlertConfig,
    val fSeriesDeviceSettings: FSeriesDeviceSettings
)
