/*
 * Holds the registered device types and finds the current one by matching productId against the
 * saved device's product. Every lookup returns null when no device is saved or no registered entry
 * matches.
 */
package com.evrabex.health.module.device

import com.evrabex.health.entity.DeviceFeature
import com.evrabex.health.mmkv.DeviceRepository

object DeviceRegistry {
    internal val devices = ArrayList<XtDeviceInterface>()

    fun getDevices() : List<XtDeviceInterface> {
        // Returns the same mutable list, not a copy.
        return devices
    }
    fun findCurrentDevice() : XtDeviceInterface? {
        return devices.find {
            it.productId == DeviceRepository.instance.savedDevice?.product
        }
    }
    fun hasFeature(feature: DeviceFeature): Boolean? {
        return findCurrentDevice()?.hasFeature(feature)
    }
    fun getAlertFragmentClass(): Class<*>? {
        return findCurrentDevice()?.alertFragment
    }
    fun getDetailActivityClass(): Class<*>? {
        return findCurrentDevice()?.detailActivity
    }
}
