/*
 * Bundles an alert configuration with IW36-series device settings into one read-only value.
 */
package com.evrabex.health.entity

data class AlertAndIW36DeviceSetting(
    val alertConfig: AlertConfig,
    val iW36SeriesDeviceSettings: IW36SeriesDeviceSettings
)
