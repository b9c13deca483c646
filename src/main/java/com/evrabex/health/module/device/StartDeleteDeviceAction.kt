/*
 * Callback passing the captured device to deleteDevice, which runs UnbindDeviceRequest with the
 * activity's loading hooks.
 */
package com.evrabex.health.module.device

import com.evrabex.health.entity.PlatformSupportDevice

internal class StartDeleteDeviceAction(
    private val activity: MyDeviceActivity,
    private val device: PlatformSupportDevice,
) : Function0<Unit> {
    override fun invoke() {
        with(activity) { deleteDevice(device) }
    }
}
