/*
 * Carries an Int status plus an optional mutable scope list, which defaults to null.
 */
package com.evrabex.health.entity

data class HealthKitAuthStatus(
    val status:Int,
    val scopeList: MutableList<ScopeContent>? = null
)
