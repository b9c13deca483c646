/*
 * Mutable measurement sample: type, start time, duration, intensity, integer value.
 */
package com.evrabex.health.entity

data class DataPoint (
    var data_point_duration: Int,
    var data_point_intentsive: Int,
    var data_point_start_time: Long,
    var data_point_type: Int,
    var data_point_value: Int,
)
