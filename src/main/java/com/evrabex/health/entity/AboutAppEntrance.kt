/*
 * Holds a fixed Int id and name, plus mutable info text and an extra-info display flag.
 */
package com.evrabex.health.entity

data class AboutAppEntrance(
    val id: Int,
    val name: Int,
    var info: String,
    var showExtraInfo : Boolean
)
