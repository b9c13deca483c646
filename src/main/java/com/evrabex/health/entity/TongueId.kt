/*
 * Holds a single immutable sessionId string as a value object.
 */
package com.evrabex.health.entity

data class TongueId(
    val sessionId: String
)
