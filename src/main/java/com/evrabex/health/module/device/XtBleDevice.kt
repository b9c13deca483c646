package com.evrabex.health.module.device

/**
 * Bluetooth Low Energy device capability: scan, connect and disconnect entry points.
 */
interface XtBleDevice : XtDeviceInterface {
    suspend fun bleScan()

    /**
     * Both return a success flag rather than Unit, so callers can tell whether the link changed.
     */
    suspend fun connect(): Boolean

    suspend fun disconnect(): Boolean
}
