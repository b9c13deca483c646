/*
 * Reports whether location is on, meaning either the GPS or the network provider is enabled.
 * Returns false when the LocationManager service is unavailable.
 */
package com.evrabex.health.tools

import android.content.Context
import android.location.LocationManager
import androidx.core.content.ContextCompat

/**
 * 定位服务是否开启
 *
 * @param context
 * @return true 表示开启
 */
fun isLocationEnabled(context: Context): Boolean {
    val locationManager = ContextCompat.getSystemService(context, LocationManager::class.java) ?: return false

    val networkProvider = LocationManager.NETWORK_PROVIDER
    val gpsProvider = LocationManager.GPS_PROVIDER

    val gpsEnable = locationManager.isProviderEnabled(gpsProvider)
    val networkEnable = locationManager.isProviderEnabled(networkProvider)
    // For example, GPS off and network on still gives true.
    return gpsEnable || networkEnable
}
