/*
 * Holds a distance, a name and a type, any of which may be null.
 */
package com.evrabex.health.entity

data class Place(
    val distance: Distance?,
    val name: String?,
    val type: String?
)
