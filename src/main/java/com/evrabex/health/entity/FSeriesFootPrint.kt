/*
 * Gson-mapped footprint summary: city and position counts plus nullable per-city location groups.
 */
package com.evrabex.health.entity

import com.google.gson.annotations.SerializedName

@Deprecated("FootPrintList")
data class FSeriesFootPrint(
    @SerializedName("CityNum")
    val cityNum: Int,
    @SerializedName("PosNum")
    val posNum: Int,
    @SerializedName("Pos")
    val pos: List<FSeriesFootPrintLoc>?
)
