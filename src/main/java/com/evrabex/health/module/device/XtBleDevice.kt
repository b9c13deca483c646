package com.evrabex.health.module.device

import kotlin.Boolean as g_2

/**
 * Bluetooth Low Energy device capability: scan, connect and disconnect entry points.
 */
interface XtBleDevice : XtDeviceInterface {
    suspend fun bleScan()

    suspend fun connect(): g_2

    suspend fun disconnect(): g_2
}
