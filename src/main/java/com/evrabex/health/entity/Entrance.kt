/*
 * Record whose name and icon are Ints, not strings; only desc is mutable.
 */
package com.evrabex.health.entity

data class Entrance(
    val id: Int,
    val name: Int,
    val icon: Int,
    var desc: String
)
