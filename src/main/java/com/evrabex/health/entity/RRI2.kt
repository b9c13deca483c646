/*
 * Pairs one integer rri_value with its integer rri_sqi; neither can be null.
 */
package com.evrabex.health.entity

data class RRI2(
    val rri_value: Int,
    val rri_sqi: Int
)
