/*
 * Carries one device's status record and derives its last update time in milliseconds from the
 * text timestamp.
 */
package com.evrabex.health.entity

import com.evrabex.health.tools.DateUtils

/**
 * 单个模型
 */
data class DeviceInfoData(
    val imei: String,
    val supplierDuid: String?,
    val deviceModelDuid: String,
    val protocolMode: Int,
    val mac: String?,
    val state: Int,
    val lon: Double,
    val lat: Double,
    val batchId: String?,
    val number: String?,
    val online: Int,
    val electric: Int,
    val phl: String?,
    val sos: String?,
    val updateTime: String?
) {
    /**
     * Parsed with the yyyy-MM-dd HH:mm:ss pattern on every read; a null updateTime yields 0L.
     */
    val updateTimeInMillis: Long
        get() = updateTime?.let { DateUtils.parseToMillis(it, "yyyy-MM-dd HH:mm:ss") } ?: 0L
}
