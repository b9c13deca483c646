/*
 * Status string over a time span; positional construction takes endTime before startTime.
 */
package com.evrabex.health.entity

data class StatusInMinuteArr(
    var endTime: Long,
    var startTime: Long,
    var status: String
)
