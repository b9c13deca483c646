/*
 * Mutable record pairing an Int icon and name with optional text and four Boolean flags.
 */
package com.evrabex.health.entity

data class RelativeDetailEntrance(
    var icon: Int,
    var name: Int,
    var extraInfo: String?,
    var hasToggle: Boolean,
    var toggleState: Boolean,
    var hasSubMenu: Boolean,
    var enable: Boolean
)
