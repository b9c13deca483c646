/*
 * Bundles an alert configuration with M3-series device settings into one read-only value.
 */
package com.evrabex.health.entity

data class AlertAndM3DeviceSetting(
    val alertConfig: AlertConfig,
    val m3SeriesDeviceSettings: M3SeriesDeviceSettings
)
