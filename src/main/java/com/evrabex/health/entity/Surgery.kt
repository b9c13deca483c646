/*
 * Immutable record of three nullable strings; operationDate is kept as text and never parsed here.
 */
package com.evrabex.health.entity

data class Surgery(
    val operation: String?,
    val operationDate: String?,
    val operationDuid: String?
)
