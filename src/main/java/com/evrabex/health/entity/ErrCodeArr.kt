/*
 * Mutable record pairing an Int errCode with Long startTime and endTime values.
 */
package com.evrabex.health.entity

data class ErrCodeArr(
    var endTime: Long,
    var errCode: Int,
    var startTime: Long
)
