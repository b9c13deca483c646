/*
 * Callback that opens the QR scan screen from the captured activity when invoked.
 */
package com.evrabex.health.module.device

import com.evrabex.health.module.deviceBind.ScanDeviceQrActivity

internal class NavigateToScanQrAction(private val activity: MyDeviceActivity) : Function0<Unit> {
    override fun invoke() {
        ScanDeviceQrActivity.launch(activity)
    }
}
