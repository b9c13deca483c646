/*
 * Carries one position reading, with accuracy, point, source and timestamp each allowed to be
 * null.
 */
package com.evrabex.health.entity

data class Position(
    val accuracy: Double?,
    val point: Point?,
    val source: String?,
    val timestamp: Long?
)
