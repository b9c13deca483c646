package com.evrabex.health.tools

import android.location.Geocoder
import com.evrabex.health.common.CommonApp
import com.evrabex.health.entity.LocationAddress
import com.evrabex.health.entity.XTAddress
import com.evrabex.health.entity.XtLocation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object GeoCoder {
    /** The place at a coordinate, by the platform's geocoder; null when it knows none. */
    @Suppress("DEPRECATION")
    suspend fun reverseGeocode(lat: Double, lng: Double): LocationAddress? = withContext(Dispatchers.IO) {
        runCatching { Geocoder(CommonApp.getInstance()).getFromLocation(lat, lng, 1)?.firstOrNull() }.getOrNull()
            ?.let { LocationAddress(null, null, XtLocation(XTAddress(null, it.getAddressLine(0) ?: it.featureName))) }
    }
}
