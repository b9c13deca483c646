/*
 * Immutable wrapper around a single non-null Int, compared by value.
 */
package com.evrabex.health.entity

data class DoctorChat(
    val total: Int
)
