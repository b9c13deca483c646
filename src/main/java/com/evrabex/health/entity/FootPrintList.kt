/*
 * Immutable data record holding one footprint entry's upload and record times, coordinates and
 * place fields.
 */
package com.evrabex.health.entity

/**
 * Only startTime, dist, street, endTime, positionType and pid may be null.
 */
data class FootPrintList constructor(
    val uploadTime: Long,
    val recordTime: Long,
    val startTime: String?,
    val dist :String?,
    val lat: Double,
    val lon: Double,
    val measureMode: Int,
    val pro: String,
    val city: String,
    val radius: Int,
    val street: String?,
    val tag: Int,
    val endTime: String?,
    val positionType: String?,
    val pid: String?
)
