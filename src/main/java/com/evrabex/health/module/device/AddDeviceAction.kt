/*
 * A no-argument callback that, when invoked, opens the add-device screen for the captured device
 * from the given activity.
 */
package com.evrabex.health.module.device

import com.evrabex.health.entity.PlatformSupportDevice
import com.evrabex.health.module.deviceBind.AddDeviceActivity

internal class AddDeviceAction(
    private val activity: MyDeviceActivity,
    private val device: PlatformSupportDevice,
) : Function0<Unit> {
    override fun invoke() {
        AddDeviceActivity.LAUNCHER.start(activity, device)
    }
}
