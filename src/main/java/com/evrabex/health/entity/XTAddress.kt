/*
 * Pairs an address name with its list of XTContext entries; either may be null.
 */
package com.evrabex.health.entity

data class XTAddress(
    val context: List<XTContext>?,
    val name: String?
)
