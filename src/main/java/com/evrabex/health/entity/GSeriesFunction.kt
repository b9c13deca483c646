/*
 * One function entry; toggleState, extraInfo and isSupport stay changeable, and isSupport starts
 * false.
 */
package com.evrabex.health.entity

data class GSeriesFunction(
    val name: Int,
    val hasToggle: Boolean,
    var toggleState: Boolean,
    val hasSubMenu: Boolean,
    var extraInfo: String,
    var isSupport :Boolean = false
)
