/*
 * Holds one address entry's code, name and type, each of which may be null.
 */
package com.evrabex.health.entity

data class XTContext(
    val code: String?,
    val name: String?,
    val type: String?
)
