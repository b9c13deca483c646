/*
 * Holds a coordinate pair where latitude may be null but longitude cannot.
 */
package com.evrabex.health.entity

data class Point(
    val latitude: Double?,
    val longitude: Double
)
