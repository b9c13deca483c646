package com.evrabex.health.module.device

import com.evrabex.health.entity.PlatformSupportDevice
import com.evrabex.health.mmkv.DeviceRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Calls [DeviceRepository.removeDeviceMatch] for [device] and then runs [onUnbindFinish].
 *
 * When [PlatformSupportDevice.mac] is null or empty, the imei is passed instead of the mac.
 */
class ClearDeviceCacheAction(
    private val device: PlatformSupportDevice,
    private val onUnbindFinish: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val mac = device.mac
        // An empty mac counts as missing, so the imei becomes the key; the imei itself may still
        // be null here.
        if (mac.isNullOrEmpty()) {
            DeviceRepository.removeDeviceMatch(imei = device.imei)
        } else {
            DeviceRepository.removeDeviceMatch(mac = mac)
        }
        // Runs only after the removal returns; if removal throws, the callback is skipped.
        onUnbindFinish()
    }
}
