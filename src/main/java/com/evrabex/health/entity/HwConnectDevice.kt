/*
 * Describes a connected device by MAC, serial, name, software version and connection state.
 */
package com.evrabex.health.entity

data class HwConnectDevice(
    val DeviceMac: String?,
    val DeviceSn: String?,
    val DeviceName: String?,
    val SoftVersion: String?,
    val DeviceConnectState: Int
)
