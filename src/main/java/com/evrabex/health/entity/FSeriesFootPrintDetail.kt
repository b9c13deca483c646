/*
 * Gson-mapped footprint stop: coordinates, radius, street, tag and start/end times under short
 * JSON keys.
 */
package com.evrabex.health.entity

import com.google.gson.annotations.SerializedName

/**
 * JSON keys CT and UT fill startLocTime and endLocTime; text fields are nullable, numeric ones are
 * not.
 */
@Deprecated("FootPrintList")
data class FSeriesFootPrintDetail(
    @SerializedName("CT")
    val startLocTime: String?,
    @SerializedName("Dist")
    val dist: String?,
    @SerializedName("Lat")
    val lat: Float,
    @SerializedName("Lon")
    val lon: Float,
    @SerializedName("Radius")
    val radius: Int,
    @SerializedName("Str")
    val street: String?,
    @SerializedName("Tag")
    val tag: Int,
    @SerializedName("UT")
    val endLocTime: String?,
    @SerializedName("_id")
    val id: String?
)
