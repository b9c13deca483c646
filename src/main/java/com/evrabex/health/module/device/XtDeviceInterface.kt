package com.evrabex.health.module.device

import com.evrabex.health.common.BaseFragment
import com.evrabex.health.common.CommonActivity
import com.evrabex.health.entity.DeviceFeature
import com.evrabex.health.entity.DeviceFunctionGroup

/**
 * Common contract of the supported device types.
 *
 * [hasFeature] has a default implementation that checks membership in [features].
 */
interface XtDeviceInterface {
    /** Product identifier of the device. */
    val productId: String

    /** Function group list of the device. */
    val funList: List<DeviceFunctionGroup>

    /** Detail activity of the device, or null if there is none. */
    val detailActivity: Class<out CommonActivity<*>>?

    /** Alert fragment of the device, or null if there is none. */
    val alertFragment: Class<out BaseFragment<*>>?

    /** Set of [DeviceFeature] capabilities supported by this device. */
    val features: Set<DeviceFeature>

    /** Adds this device to [DeviceRegistry.devices]. */
    fun initDevice() {
        // Each call adds this device again unless DeviceRegistry.devices drops duplicates, so call
        // it once per device.
        DeviceRegistry.devices.add(this)
    }

    /** Returns true if [f] is in [features]. */
    fun hasFeature(f: DeviceFeature): Boolean = f in features
}
