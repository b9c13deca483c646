/*
 * Immutable wrapper for one nullable Double; equality compares that value alone.
 */
package com.evrabex.health.entity

data class Distance(
    val line: Double?
)
