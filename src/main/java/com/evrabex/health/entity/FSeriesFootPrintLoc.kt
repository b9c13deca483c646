/*
 * Gson-mapped city group: a nullable city name and its nullable list of footprint stops.
 */
package com.evrabex.health.entity

import com.google.gson.annotations.SerializedName

@Deprecated("FootPrintList")
data class FSeriesFootPrintLoc(
    @SerializedName("City")
    val city: String?,
    @SerializedName("Detail")
    val detail: List<FSeriesFootPrintDetail>?
)
