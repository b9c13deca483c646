/*
 * Pairs an Int frame timestamp with its data points; both properties are reassignable.
 */
package com.evrabex.health.entity

data class HealthDataItem(
    var data_frame_time_stamp: Int, var data_point_list: List<DataPoint>
)
