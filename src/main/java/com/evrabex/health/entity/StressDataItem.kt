/*
 * Mutable grade and score over a span; positional construction passes end_time first and
 * start_time last.
 */
package com.evrabex.health.entity

data class StressDataItem(
    var end_time: Long,
    var grade: Int,
    var score: Int,
    var start_time: Long
)
