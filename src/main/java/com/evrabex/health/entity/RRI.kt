/*
 * Groups a list of RRI2 samples under a single rri_time value.
 */
package com.evrabex.health.entity

data class RRI(
    val rri_time: Long,
    val rri_list: List<RRI2>
)
