package com.evrabex.health.module.device.seriescontact

import com.evrabex.health.mmkv.DeviceRepository

/**
 * Removes the device match for the saved device's IMEI, then closes the host activity.
 */
class ImeiCheckAndFinishTask(private val fragment: Iw36DeviceFragment) : suspend () -> Unit {
    override suspend fun invoke() {
        val imei = DeviceRepository.getSavedDevice()?.imei
        DeviceRepository.removeDeviceMatch(imei = imei)
        // requireActivity throws if the fragment is no longer attached when this runs.
        fragment.requireActivity().finish()
    }
}
