/*
 * Callback passing the captured device to connectDevice, which first looks for an already
 * connected device.
 */
package com.evrabex.health.module.device

import com.evrabex.health.entity.PlatformSupportDevice

internal class StartConnectDeviceAction(
    private val activity: MyDeviceActivity,
    private val data: PlatformSupportDevice,
) : Function0<Unit> {
    override fun invoke() {
        with(activity) { connectDevice(data) }
    }
}
