/*
 * Nullable String key-value pair; either side defaults to null when omitted.
 */
package com.evrabex.health.entity

data class RiskItem(
    val key: String? = null,
    val value: String? = null
)
